/*
 * List entry pairing a theme with a grid span and a view type for a multi-type adapter.
 */
package com.zendetor.gui

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zendetor.base.ThemeEnum

class ThemeItem(val theme: ThemeEnum, val spanSize:Int, val type : Int):
    MultiItemEntity {
    override val itemType: Int get() = this.type

}
