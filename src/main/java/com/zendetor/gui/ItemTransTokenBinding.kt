/*
 * Binds one EVM token transaction row. A transaction and a wallet info object come in through the
 * setters or setVariable; each setter ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits, then updates the icon, time, amount,
 * signature and subtitle views. Bit 2 marks the transaction, bit 8 the wallet info and bit 16 a
 * full invalidation. The constructor triggers that full invalidation, so the first pass also
 * attaches the card's click listener, whose clicks come back through PositionClickListener to
 * onItemClick.
 */
package com.zendetor.gui

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.card.MaterialCardView
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.base.ParticleNetwork
import java.util.Locale

/**
 * The mapped view array is split by index: slots 1, 6, 4 and 2 go to the superclass, while slots
 * 0, 3 and 5 are kept as this class's own views.
 */
class ItemTransTokenBinding(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
) : TransEvmItemBinding(component, view, 0, os[1] as ImageView, os[6] as TextView, os[4] as TextView, os[2] as TextView),
    PositionClickListener.ItemClickCallback {

    /**
     * The initializer runs before init, so the value -1 holds only until invalidateAll in init
     * replaces it with 16. Every later read and write of this field happens inside
     * synchronized(this).
     */
    var dirtyFlags: Long = -1

    val cardView: MaterialCardView

    val timeText: TextView

    val subtitleText2: TextView
    val mCallback3: View.OnClickListener

    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 7, null, viewIdIndex)
    )

    init {
        this.icon.setTag(null)
        this.cardView = os[0] as MaterialCardView
        this.cardView.setTag(null)
        this.timeText = os[3] as TextView
        this.timeText.setTag(null)
        this.subtitleText2 = os[5] as TextView
        this.subtitleText2.setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        setRootTag(view)
        // The listener is created once here, but executeBindings attaches it to the card only on a
        // full-invalidation pass.
        this.mCallback3 = PositionClickListener(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 16 (0x10) is the full-refresh bit, so the next executeBindings rebinds both the
            // transaction views and the click listener.
            dirtyFlags = 16
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setTransInfo(d: TransInfoEvm?) {
        this.mTransInfo = d
        synchronized(this) {
            // Bit 2 marks the transaction as changed, and 19 is the id that setVariable routes to
            // this setter.
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    override fun setWalletInfo(e: WalletInfo?) {
        this.mWalletInfo = e
        synchronized(this) {
            // executeBindings tests no condition that bit 8 alone satisfies, so a new wallet info
            // changes no view; it is read only on click.
            dirtyFlags = dirtyFlags or 8
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Ids 14 and 20 make setVariable return true, but their values are only cast and never
            // stored.
            14 -> {
                variable as Int?
            }

            19 -> {
                setTransInfo(variable as TransInfoEvm?)
            }

            20 -> {
                variable as Int?
            }

            22 -> {
                setWalletInfo(variable as WalletInfo?)
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are copied and cleared under the lock, so any change that arrives during
        // binding sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val d = this.mTransInfo
        var timeStr: String? = null
        var isIn = 1
        var visibility = 0
        var rawFies = 0
        var androidxDatabindingViewDataBindingSafeUnboxD2 = 0
        // 0x12 tests whether the transaction bit (2) or the full-refresh bit (16) is set.
        if ((dirtyFlags and 0x12L) != 0L) {
            var t = 0L
            var status: Int? = null
            if (d != null) {
                t = d.timestamp
                status = d.status
            }
            timeStr = TimeFormatter.formatTimestamp(t)
            // A null status unboxes to 0.
            rawFies = ViewDataBinding.safeUnbox(status)
            androidxDatabindingViewDataBindingSafeUnboxD2 = if (rawFies == 0) 1 else 0
            // 0x100 and 0x80 are local markers for status 0 versus any other status, and they are
            // never written back to the stored flags.
            dirtyFlags = if (androidxDatabindingViewDataBindingSafeUnboxD2 != 0) {
                0x100L or dirtyFlags
            } else {
                0x80L or dirtyFlags
            }
        }
        // isCost is 1 only when the status is 1.
        val isCost = if ((dirtyFlags and 0x80L) != 0L && rawFies == 1) 1 else 0
        if ((dirtyFlags and 0x12L) != 0L) {
            if (androidxDatabindingViewDataBindingSafeUnboxD2 == 0) {
                // Status 0 keeps isIn at 1, and status 1 also gives 1, so the subtitle stays
                // visible; status 2, for example, gives isIn 0, which sets visibility to 4
                // (View.INVISIBLE).
                isIn = isCost
            }
            dirtyFlags = if (isIn != 0) { dirtyFlags or 0x40L } else { dirtyFlags or 0x20L }
            if (isIn == 0) {
                visibility = 4
            }
        }
        // With a null transaction, none of these views is touched.
        if ((0x12L and dirtyFlags) != 0L && d != null) {
            val status = d.status
            if (status != null && status == TransInfoEvm.Status.Failed.num) {
                this.icon.setImageResource(R.drawable.pn_ic_token_fail)
            } else {
                // Both addresses are upper-cased with Locale.ROOT, so a difference only in hex
                // letter case still counts as the wallet's own outgoing transfer.
                if (d.from?.uppercase(Locale.ROOT) == ParticleNetwork.getWalletAddress().uppercase(Locale.ROOT)) {
                    this.icon.setImageResource(R.drawable.pn_ic_token_out)
                } else {
                    this.icon.setImageResource(R.drawable.pn_ic_token_in_evm)
                }
            }
            TextViewBindingAdapter.setText(this.timeText, timeStr)
            this.subtitleText2.visibility = visibility
            TransInfoBindings.bindAmount(this.titleText, d, 9)
            TransInfoBindings.bindSignatureFormat(this.subtitleText, d)
        }
        if ((dirtyFlags and 0x10L) != 0L) {
            // The listener is attached only on a full-refresh pass, not on every data change.
            this.cardView.setOnClickListener(mCallback3)
        }
    }

    override fun onItemClick(position: Int, v: View?) {
        val d = mTransInfo
        val e = mWalletInfo
        e?.let {
            // The bound transaction is published through the wallet info's transInfoEvent, and
            // nothing happens when no wallet info is set.
            it.transInfoEvent.value = d!!
        }
    }

    companion object {
        @JvmField
        val viewIdIndex: SparseIntArray = SparseIntArray().apply {
            // This is the only view looked up by id; it lands in slot 6, which the primary
            // constructor passes to the superclass as a TextView.
            put(R.id.textView, 6)
        }
    }
}
