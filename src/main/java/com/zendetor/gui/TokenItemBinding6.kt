/*
 * Binds one token row of a token-choice list: a rates record drives the icon, the symbol and the
 * balance text, and a tap on the row publishes that record to a TokenRatesViewModel. Setters
 * record which inputs changed as bits in mDirtyFlags under a lock and then request a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views they cover. Bit 1
 * marks new rates and bit 16 a full invalidation, which the init block sets so that the first pass
 * binds everything.
 */
package com.zendetor.gui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates

class TokenItemBinding6(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : WalletChoiceTokenItemBinding(
    bindingComponent,
    root,
    0,
    (bindings[1] as ImageView),
    (bindings[2] as TextView)
),
    PositionClickListener.ItemClickCallback {

    private var mDirtyFlags: Long = -1L
    private val rootVar: RelativeLayout = bindings[0] as RelativeLayout
    private val txtBalanceVar: TextView = bindings[3] as TextView
    /**
     * Clicks on the root row reach onItemClick through this listener, which is built with this
     * binding as its callback and id 1.
     */
    private val mCallback2: View.OnClickListener = PositionClickListener(this, 1)

    init {
        this.iconView.tag = null
        this.rootVar.tag = null
        this.txtBalanceVar.tag = null
        this.nameView.tag = null
        setRootTag(root)
        invalidateAll()
    }

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            4,
            null,
            null
        )
    )

    override fun setRates(rates: TokenInfoJoinSplTokenRates?) {
        this.mRates = rates
        synchronized(this) {
            this.mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are read and cleared together, so a change made during this pass sets new bits
        // and requests another rebind.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        var rates: TokenInfoJoinSplTokenRates? = null
        var logoURI: String? = null
        var mint: String? = null
        var decimals = 0
        // Mask 17 is 16 or 1, so the icon and texts rebind after invalidateAll (16) or setRates
        // (1). For example, flags of 1 give 1 and 17 = 1, so this block runs, but 1 and 16 = 0
        // skips the click listener.
        if (dirtyFlags and 17 != 0L) {
            rates = this.mRates
            rates?.let { rate ->
                logoURI = rate.logoURI
                rate.tokenInfo?.let { tokenInfo -> mint = tokenInfo.address
                    decimals = tokenInfo.decimals }
            }
        }

        if (dirtyFlags and 17 != 0L) {
            ImageBindingAdapters.loadImageUrl(
                this.iconView,
                logoURI,
                AppCompatResources.getDrawable(
                    iconView.context,
                    R.drawable.pn_ic_placeholder_circle
                ),
                null,
                AppCompatResources.getDrawable(
                    iconView.context,
                    R.drawable.pn_ic_token_normal
                ),
                mint,
                false
            )
            AmountBindingAdapters.setAmountText(this.txtBalanceVar, rates!!, decimals)
            TokenBindingAdapters.setSymbolFormat(this.nameView, rates!!)
        }

        // The listener is attached only on a full invalidation, because mCallback2 is fixed for
        // the life of this row.
        if (dirtyFlags and 16 != 0L) {
            this.rootVar.setOnClickListener(this.mCallback2)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16
        }
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        // Unlisted ids return false, telling the caller that this layout has no such variable.
        when (variableId) {
            16 -> {
              setRates(variable as TokenInfoJoinSplTokenRates?)
            }

            14 -> {
              setPosition(variable as Int?)
            }

            22 -> {
                mTokenChoice = (variable as TokenRatesViewModel?)
                synchronized(this) {
                    this.mDirtyFlags = mDirtyFlags or 4
                }
                notifyPropertyChanged(22)
                super.requestRebind()
            }

            7 -> {
               variable as Boolean?
            }

            else -> {
                handled = false
            }
        }
        return handled
    }

    override fun setPosition(position: Int?) {
        // The position is stored but not bound by this layout
        mPosition = position
    }

    /**
     * When no token choice is set, a tap does nothing; otherwise the row's rates become the
     * choice's selected value.
     */
    override fun onItemClick(position: Int, view: View) {
        val tokenRates = this.mRates
        val choice = this.mTokenChoice
        if (choice != null) {
            choice.tokenRates.value = tokenRates!!
        }
    }

    override fun setTokenChoice(tokenChoice: TokenRatesViewModel?) {
        this.mTokenChoice = tokenChoice
        synchronized(this) {
            this.mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    override fun onFieldChange(index: Int, variable: Any?, fieldId: Int): Boolean {
        return false
    }
}
