/*
 * Saves an address-book entry for the displayed wallet on the current chain, replacing the edited
 * entry when needed, then closes the activity.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.setting.address_book.NewOrEditAddressActivity

suspend fun NewOrEditAddressActivity.saveAddress(address: String, name: String) {
    val chain = ParticleNetwork.getChainInfo().chain
    val now = System.currentTimeMillis()
    // An edited entry keeps its original creation time, while a new entry gets the current time
    // for both creation and update time.
    val createdTime = this.editingAddress?.createdTime ?: now
    if (isEditMode) {
        val old = this.editingAddress!!
        // If the edit changed the address, the row stored under the old address is deleted before
        // the new row is inserted.
        if (old.address != address) {
            DBService.addressInfoDao.deleteAddressInfoByAddress(
                ParticleNetwork.getDisplayAddress(),
                ParticleNetwork.getChainInfo().chain,
                this.editingAddress!!.address
            )
        }
    }
    DBService.addressInfoDao.insert(
        AddressInfo(
            ParticleNetwork.getDisplayAddress(),
            chain,
            address,
            name,
            createdTime,
            now,
            0L
        )
    )
    // Closes the activity only after the database write has finished.
    finish()
}
