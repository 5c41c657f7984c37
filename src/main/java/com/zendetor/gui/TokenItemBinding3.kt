/*
 * Binds one token search row: the token logo, its symbol and a selected/add badge, all driven by
 * SplTokenJoinTokenInfo. Setters record what changed as bit flags and request a rebind.
 * executeBindings then consumes the flags and redraws only the affected views. Tapping the badge
 * goes through PositionClickListener to onItemClick, which asks the view model to toggle the
 * token's display in a coroutine.
 */
package com.zendetor.gui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.base.ChainName
import kotlinx.coroutines.launch

class TokenItemBinding3 : TokenSearchItemBinding, PositionClickListener.ItemClickCallback {
    // 1: token info changed, 4: view model changed, 8: full rebind
    var dirtyFlags: Long = -1L
    /**
     * Created with id 1, so badge taps arrive at onItemClick on this object.
     */
    val clickListener: View.OnClickListener
    val symbolText: TextView
    val iconView: ImageView
    public constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )
    {
    }
    /**
     * The bindings array holds index 0 as the root layout, 1 as the token icon passed to the
     * superclass, 2 as the symbol text and 3 as the badge icon.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(bindingComponent, root, 0, bindings[1] as ImageView)
    {
        tokenIcon.tag = null
        (bindings[0] as RelativeLayout).tag = null
        symbolText = bindings[2] as TextView
        symbolText.tag = null
        iconView = bindings[3] as ImageView
        iconView.tag = null
        setRootTag(root)
        clickListener = PositionClickListener(this, 1)
        // Sets flag 8 so the first executeBindings performs a full bind, including attaching the
        // click listener.
        invalidateAll()
    }

    override fun setTokenInfo(tokenInfo: SplTokenJoinTokenInfo?) {
        this.mTokeninfo = tokenInfo
        // Flags are changed under the lock because executeBindings reads and clears them under the
        // same lock.
        synchronized(this) { this.dirtyFlags = dirtyFlags or 1L }
        notifyPropertyChanged(16)
        requestRebind()
    }

    override fun setViewModel(viewModel: TokenInfoViewModel2?) {
        this.mViewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 4L }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    override fun executeBindings() {
        // The flags are snapshotted and zeroed atomically, so a setter running after this point
        // schedules another pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        val tokenInfo = this.tokenInfo
        var symbol: String? = null
        var logoUri: String? = null
        var background: Drawable? = null
        // Mask 9 is 1 or 8, meaning token info changed or a full rebind. After only setViewModel
        // the flags are 4, and 4 and 9 is 0, so no view is redrawn.
        if ((dirtyFlags and 9L) != 0L) {
            val displayState = tokenInfo?.displayState
            val splToken: SplToken? = tokenInfo?.splToken
            // safeUnbox turns a null displayState into 0, so a missing state counts as not
            // selected.
            val isSelected = ViewDataBinding.safeUnbox(displayState) == 1
            symbol = splToken?.symbol
            logoUri = splToken?.logoURI
            dirtyFlags = dirtyFlags or if (isSelected) 32L else 16L
            background = AppCompatResources.getDrawable(
                iconView.context,
                if (isSelected) R.drawable.pn_ic_selected else R.drawable.pn_ic_token_add
            )
        }
        if ((dirtyFlags and 9L) != 0L) {
            // Passes a circle placeholder and a default token drawable along with the logo URI;
            // logoUri stays null when no token info is set.
            ImageBindingAdapters.loadImageUrl(
                tokenIcon,
                logoUri,
                AppCompatResources.getDrawable(tokenIcon.context, R.drawable.pn_ic_placeholder_circle),
                null,
                AppCompatResources.getDrawable(tokenIcon.context, R.drawable.pn_ic_token_normal),
                null,
                false
            )
            TextViewBindingAdapter.setText(symbolText, symbol)
            ViewBindingAdapter.setBackground(iconView, background)
        }
        // The listener does not depend on data, so it is attached only on a full rebind.
        if ((dirtyFlags and 8L) != 0L) {
            iconView.setOnClickListener(clickListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true else return false }
    }

    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 8L }
        super.requestRebind()
    }

    /**
     * Ids 16, 14 and 22 map to tokenInfo, index and viewModel. Any other id returns false. Unlike
     * the other two setters, setIndex sets no dirty flag and requests no rebind.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (16 == variableId) {
            setTokenInfo(variable as SplTokenJoinTokenInfo?)
        } else if (14 == variableId) {
            setIndex(variable as Int?)
        } else {
            if (22 != variableId) {
                return false
            }
            setViewModel(variable as TokenInfoViewModel2?)
        }
        return true
    }

    override fun onItemClick(position: Int, v: View?) {
        val token = tokenInfo
        val viewModel = this.viewModel
        // The chain's native token is left untouched
        if (viewModel != null && ChainName.Solana.symbol != token!!.splToken!!.symbol) {
            // Running in viewModelScope ties the toggle's lifetime to the view model.
            viewModel.viewModelScope.launch {
                viewModel.toggleTokenDisplay(token)
            }
        }
    }

    override fun setIndex(index: Int?) {
        mIndex = index
    }

    override fun onFieldChange(
        localizedAnnotations: Int,
        observedObject: Any?,
        i: Int
    ): Boolean {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false
    }
}
