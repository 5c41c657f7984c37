/*
 * Binds one token row: logo, symbol, name, 24-hour change badge, amount, USD balance and two
 * dividers, plus a click that publishes the token to the handler. The setters for position, token,
 * count and handler store their value, OR a distinct bit into mDirtyFlags under a lock, notify and
 * request a rebind. invalidateAll sets bit 64. executeBindings snapshots and clears the bits, then
 * recomputes only the groups whose mask overlaps them: the dividers depend on position and count,
 * and the token views depend on the token. The click callback is a ListenerAdapter built over this
 * binding with source id 1, and invokeCallback is this binding's side of that interface.
 */
package com.zendetor.gui

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.base.ParticleNetwork

open class TokenItemBinding4 : TokenItemBindingBase, ListenerAdapter.NftItemClickListener {
    /**
     * Bits are 2 for position, 4 for token, 8 for count, 32 for handler and 64 for full
     * invalidation; they are guarded by synchronized(this).
     */
    var mDirtyFlags: Long = -1
    val rootLayout: RelativeLayout
    val nameText: TextView
    val changeText: TextView
    val priceText: TextView
    val usdText: TextView
    val divider: View
    val divider2: View
    val clickCallback: Function0<Unit>

    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            10,
            null as ViewDataBinding.IncludedLayouts?,
            sViewsWithIds
        )
    )

    /**
     * Slots from mapBindings are 0 for the root, 1 the logo, 2 the symbol text, 3 to 8 the name,
     * change, price and USD texts and the two dividers, and 9 the view registered under rl_right
     * in sViewsWithIds.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        0,
        bindings[1] as ImageView,
        bindings[9] as LinearLayout,
        bindings[2] as TextView
    ) {
        logoImage.setTag(null as Any?)
        rootLayout = bindings[0] as RelativeLayout
        rootLayout.setTag(null as Any?)
        nameText = bindings[3] as TextView
        nameText.setTag(null as Any?)
        changeText = bindings[4] as TextView
        changeText.setTag(null as Any?)
        priceText = bindings[5] as TextView
        priceText.setTag(null as Any?)
        usdText = bindings[6] as TextView
        usdText.setTag(null as Any?)
        divider = bindings[7] as View
        divider.setTag(null as Any?)
        divider2 = bindings[8] as View
        divider2.setTag(null as Any?)
        symbolText.setTag(null as Any?)
        this.setRootTag(root);
        // listeners
        clickCallback = ListenerAdapter(this, 1)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 64
        }
        requestRebind()
        return
    }

    /**
     * Each listed id returns true, and any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.bindingAdapters -> variable as TokenBindingAdapters?
            BR.position -> setPosition(variable as Int?)
            BR.token -> setToken(variable as TokenInfoJoinSplTokenRates?)
            BR.count -> setCount(variable as Int?)
            BR.network -> variable as ParticleNetwork?
            BR.handler -> setHandler(variable as TokenSelectHandler?)
            else -> return false
        }
        return true
    }

    /**
     * Every setter below follows the same order: store the value, raise its bit, notify observers,
     * request a rebind.
     */
    override fun setPosition(ToggleOption: Int?) {
        this.mPosition = ToggleOption
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(com.zendetor.gui.BR.position)
        super.requestRebind()
    }

    override fun setToken(ToggleOption: TokenInfoJoinSplTokenRates?) {
        this.mToken = ToggleOption
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(com.zendetor.gui.BR.token)
        super.requestRebind()
    }

    override fun setCount(ToggleOption: Int?) {
        this.mCount = ToggleOption
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8
        }
        notifyPropertyChanged(com.zendetor.gui.BR.count)
        super.requestRebind()
    }

    override fun setHandler(ToggleOption: TokenSelectHandler?) {
        this.mHandler = ToggleOption
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32
        }
        notifyPropertyChanged(com.zendetor.gui.BR.handler)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            mDirtyFlags = 0
        }
        val positionValue = this.position
        val tokenValue = this.token
        val countValue = this.count

        // Mask 74 is 2 | 8 | 64, so the dividers recompute when position, count or everything
        // changed; for example, position 4 with count 5 gives 4 == 5 - 1, which makes this the
        // last item.
        val dirtyFlagAlpha = dirtyFlags and 74L
        var dividerVisibility: Int
        var divider2Visibility = 8
        if (dirtyFlagAlpha != 0L) {
            // the last item hides the divider and shows the second divider
            val isLastItem =
                ViewDataBinding.safeUnbox(positionValue) == ViewDataBinding.safeUnbox(countValue) - 1
            dirtyFlags = if (isLastItem) {
                dirtyFlags or 4096L or 16384L
            } else {
                dirtyFlags or 2048L or 8192L
            }
            dividerVisibility = if (isLastItem) 8 else 0
            if (isLastItem) {
                divider2Visibility = 0
            }
        } else {
            // These values are not applied when the mask is clear, because the later visibility
            // writes check the same 74 mask.
            dividerVisibility = 0
            divider2Visibility = 0
        }

        var changeDrawable: Drawable? = null
        var changeColor = 0
        var decimals = 0
        var tokenLogoURIValue: String? = null
        var tokenInfoAddressValue: String? = null
        // Mask 68 is 4 | 64, so the token views recompute on a new token or on a full
        // invalidation.
        val dirtyFlagBeta = dirtyFlags and 68L
        if (dirtyFlagBeta != 0L) {
            var change24 = 0.0
            var tokenInfoValue: TokenInfo? = null
            if (tokenValue != null) {
                change24 = tokenValue.change24
                tokenInfoValue = tokenValue.tokenInfo
                tokenLogoURIValue = tokenValue.logoURI
            }
            // read token.change24 >= 0.0
            val isChangeUp = change24 >= 0.0
            dirtyFlags = if (isChangeUp) {
                dirtyFlags or 256L or 1024L
            } else {
                dirtyFlags or 128L or 512L
            }
            if (tokenInfoValue != null) {
                tokenInfoAddressValue = tokenInfoValue.address
                decimals = tokenInfoValue.decimals
            }
            // A change of exactly 0.0, or a null token, counts as up and gets the up colour and
            // background.
            changeColor = ViewDataBinding.getColorFromResource(
                this.changeText,
                if (isChangeUp) R.color.text2ChangeUp else R.color.text2ChangeDown
            )
            changeDrawable = AppCompatResources.getDrawable(
                this.changeText.context,
                if (isChangeUp) R.drawable.pn_bg_change24_up else R.drawable.pn_bg_change24_down
            )
        }

        // Token views are written only when a token is present, so setting a null token leaves the
        // previous row content on screen.
        if ((dirtyFlags and 68L) != 0L && tokenValue != null) {
            ImageBindingAdapters.loadImageUrl(
                this.logoImage,
                tokenLogoURIValue,
                AppCompatResources.getDrawable(this.logoImage.context, R.drawable.pn_ic_placeholder_circle),
                null,
                AppCompatResources.getDrawable(this.logoImage.context, R.drawable.pn_ic_token_normal),
                tokenInfoAddressValue,
                false
            )
            TokenFormatAdapters.setChange24RateFormat(this.nameText, tokenValue!!)
            TokenFormatAdapters.setChange24Format(this.changeText, tokenValue!!)
            ViewBindingAdapter.setBackground(this.changeText, changeDrawable)
            this.changeText.setTextColor(changeColor)
            // Decimals come from the nested TokenInfo and stay 0 when it is null.
            TokenBindingAdapters.setAmountText(
                this.priceText,
                tokenValue!!,
                decimals
            )
            TokenBindingAdapters.setBalanceText(this.usdText, tokenValue!!, "≈", " USD")
            TokenFormatAdapters.setSymbolFormat(this.symbolText, tokenValue!!)
        }
        // Bit 64 is set only by invalidateAll, so the click listener is attached once after
        // construction and again on any later invalidateAll.
        if ((dirtyFlags and 64L) != 0L) {
            ClickUtils2.setOnSafeClick(this.rootLayout, ClickFunctionWrapper(this.clickCallback))
        }
        if ((dirtyFlags and 74L) != 0L) {
            this.divider.visibility = dividerVisibility
            this.divider2.visibility = divider2Visibility
        }
    }

    /**
     * Reads the handler and token at click time, so the click reflects the latest setToken; when
     * no handler is set, the click does nothing.
     */
    override fun invokeCallback(sourceId: Int) {
        val handlerA = this.handler;
        val token = this.token;
        if (handlerA != null) {
            handlerA.recordsEvent.setValue(token!!)
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        /**
         * Maps the rl_right view id to binding slot 9, so mapBindings places that view at that
         * index in the array.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.rl_right, 9)
        }
    }
}
