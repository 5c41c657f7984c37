/*
 * Binds one token rate row (icon, symbol and formatted amount) and a container click that
 * publishes the row's rate to TokenRatesViewModel. Each setter records what changed as bits in
 * dirtyFlags and requests a rebind. executeBindings then reads and clears those bits under the
 * same lock and updates only the views they cover. Bit 1 marks a new token rate and bit 16 marks a
 * full invalidation. The constructor triggers a full invalidation, so the first pass binds
 * everything, including the click listener.
 */
package com.zendetor.gui

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate

import java.math.BigDecimal

open class TokenRateBinding : TokenItemBinding5, PositionClickListener.ItemClickCallback {

    /**
     * Maps the four bound views out of the root layout and passes them on in slot order:
     * container, icon, text, amount.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null as ViewDataBinding.IncludedLayouts?, null as SparseIntArray?) as Array<Any?>)

    constructor(bindingComponent: DataBindingComponent?, root_: View, bindings: Array<Any?>) : super(bindingComponent, root_, 0, bindings[1] as ImageView, bindings[2] as TextView) {
        ivIcon.tag = null
        containerLayout = bindings[0] as RelativeLayout
        containerLayout.tag = null
        amountView = bindings[3] as TextView
        amountView.tag = null
        tvText.tag = null
        setRootTag(root_)
        // Clicks on the container go through this listener back to onItemClick.
        clickListener = PositionClickListener(this, 1)
        invalidateAll()
    }

    override fun setTokenRate(tokenRate: SplTokenJoinTokenInfoRate?) {
        this.mTokenRate = tokenRate
        // This lock pairs with the read-and-clear in executeBindings, so a flag set while a rebind
        // is running is not lost.
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 1L
        }

        notifyPropertyChanged(16)
        requestRebind()
    }

    override fun onItemClick(position: Int, v: View?) {
        // Writes the bound rate into the state's splTokenRates; nothing is written when no state
        // or splTokenRates is present.
        state?.splTokenRates?.value = tokenRate!!
    }

    override fun setPosition(position: Int?) {
        // The position is stored without setting a dirty bit, so changing it alone does not
        // trigger a rebind.
        mPosition = position
    }

    override fun setState(state: TokenRatesViewModel?) {
        this.mState = state
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4L
        }

        notifyPropertyChanged(22)
        requestRebind()
    }


    lateinit var containerLayout: RelativeLayout
    lateinit var amountView: TextView
    lateinit var clickListener: View.OnClickListener

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        // 17 covers bits 1 and 16, so the content views refresh on a new token rate or a full
        // invalidation. With a null rate, they are bound to null values and an amount of 0.
        val error = 17L and dirtyFlags
        val icon: String?
        val address: String?
        val amount: Double
        val tokenRate = tokenRate
        var decimals = 0
        if (error != 0L && tokenRate != null) {
            icon = tokenRate.logoURI
            address = tokenRate.address
            decimals = tokenRate.decimals
            amount = tokenRate.amount
        } else {
            icon = null
            address = null
            amount = 0.0
        }
        if (error != 0L) {
            ImageBindingAdapters.loadImageUrl(
                    ivIcon,
                    icon,
                    AppCompatResources.getDrawable(ivIcon.context, R.drawable.pn_ic_placeholder_circle),
                    null,
                    AppCompatResources.getDrawable(ivIcon.context, R.drawable.pn_ic_token_normal),
                    address,
                    false)
            try {
                val bigDecimal = BigDecimal.valueOf(amount)
                val bigInteger = bigDecimal.toBigInteger()
                // Converting to BigInteger drops any fractional part, so 12.9 is formatted as 12.
                // A formatting exception is only printed, which leaves the previous amount text on
                // screen.
                amountView.text = FormatUtils2.formatAmount(bigInteger, decimals, "", "", decimals)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tvText.text = tokenRate?.symbol
        }
        val index = 16L and dirtyFlags
        if (index != 0L) {
            // Only a full invalidation attaches the click listener, because the listener never
            // changes after construction.
            containerLayout.setOnClickListener(clickListener)
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean = false

    /**
     * Every bit starts set until the constructor's invalidateAll narrows the flags to 16.
     */
    var dirtyFlags: Long = -1L

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16L
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Ids 16 and 22 store their value and schedule a rebind. Ids 14 and 7 are accepted and
        // return true without changing anything. Any other id returns false, so the caller knows
        // it was not handled.
        if (16 == variableId) {
            setTokenRate(variable as SplTokenJoinTokenInfoRate?)
        } else if (14 == variableId) {
            val position: Int? = variable as Int?
        } else if (22 == variableId) {
            setState(variable as TokenRatesViewModel?)
        } else if (7 == variableId) {
            val showNetworkTag: Boolean? = variable as Boolean?
        } else {
            return false
        }
        return true
    }

}
