/*
 * Data-binding class for a transaction detail view: it maps a 13-slot view array into typed
 * fields, then fills the status icon and text, time, GMT offset, SOL fee, sender, receiver and
 * signature from a TransInfo. Changes are tracked in mDirtyFlags under a lock: setTransInfo sets
 * bit 1 and invalidateAll sets bit 2. Each requestRebind leads to executeBindings, which snapshots
 * and clears the flags before writing the views. Text refreshes when either bit is set, while copy
 * support is attached only on a full invalidation.
 */
package com.zendetor.gui

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.gui.utils.Constants
import java.math.BigInteger

/**
 * The superclass receives slots 12, 10 and 11, the id-mapped views listed in sViewsWithIds.
 */
open class TransInfoItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : TransactionDetailBinding(
    bindingComponent,
    root,
    0,
    bindings[12] as RelativeLayout,
    bindings[10] as Toolbar,
    bindings[11] as TextView
) {
    /**
     * Starting at -1 marks every bit dirty until init's invalidateAll replaces it with bit 2.
     */
    var mDirtyFlags: Long = -1

    val ivStatus: ImageView

    val tvFee: TextView

    val tvFrom: TextView

    val tvSignature: TextView

    val tvStatus: TextView

    val tvTime: TextView

    val tvTimeGmt: TextView

    val tvTo: TextView

    /**
     * mapBindings fills 13 slots: tagged views in slots 0–9 and the id-mapped views from
     * sViewsWithIds in slots 10–12.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds)
    )

    init {
        (bindings[0] as FrameLayout).setTag(null)
        // Slot 9 holds an included layout, which is bound only when the layout contains it.
        if (bindings[9] != null) {
            ImageBinding.bind(bindings[9] as View)
        }
        this.ivStatus = bindings[1] as ImageView
        this.ivStatus.setTag(null)
        this.tvStatus = bindings[2] as TextView
        this.tvStatus.setTag(null)
        this.tvTime = bindings[3] as TextView
        this.tvTime.setTag(null)
        this.tvTimeGmt = bindings[4] as TextView
        this.tvTimeGmt.setTag(null)
        this.tvFee = bindings[5] as TextView
        this.tvFee.setTag(null)
        this.tvFrom = bindings[6] as TextView
        this.tvFrom.setTag(null)
        this.tvTo = bindings[7] as TextView
        this.tvTo.setTag(null)
        this.tvSignature = bindings[8] as TextView
        this.tvSignature.setTag(null)
        // The root tag is set first, then invalidateAll schedules the first bind with bit 2.
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Any set bit, from either setter path, counts as pending work.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Only variable id 21, the same id setTransInfo announces, is accepted. Any other id returns
     * false, so the caller knows it was not handled.
     */
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (21 == variableId) {
            setTransInfo(variable as TransInfo?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * No observable fields are registered here, so no field change ever triggers a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            else -> return false
        }
    }

    /**
     * The field is assigned before the flag is set and the rebind is requested, so the next
     * executeBindings reads the new value.
     */
    override fun setTransInfo(transInfo: TransInfo?) {
        this.mTransInfo = transInfo
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var signature: String? = null
        var status: String? = null
        var to: String? = null
        var from: String? = null
        var blockTime = 0L
        var drawable: Drawable? = null
        var time: String? = null
        var timeGmt: String? = null
        var statusName: String? = null
        var dirtyFlags = 0L
        // The snapshot and clear happen under the lock. A setTransInfo that arrives after this
        // point sets its bit again and gets another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val transInfo = mTransInfo

        val gmtOffset: String
        var bool = false
        // Mask 3 matches either bit. With a null transInfo the values stay null and blockTime
        // stays 0, so both time strings are formatted from 0 and the status shows as failed.
        if ((dirtyFlags and 3L) != 0L) {
            if (transInfo != null) {
                // read transInfo.signature
                signature = transInfo.signature
                // read transInfo.blockTime
                blockTime = transInfo.blockTime
                // read transInfo.status
                status = transInfo.status
                // read transInfo.receiver
                to = transInfo.receiver
                // read transInfo.sender
                from = transInfo.sender
            }


            gmtOffset = TimeFormatter.formatTimezoneOffset(blockTime)

            time = TimeFormatter.formatTimestamp(blockTime)

            // The match is exact and case-sensitive: "SUCCESS" or a null status counts as failed.
            // Calling equals on the literal avoids a null dereference.
            bool = "success".equals(status)
            if ((dirtyFlags and 3L) != 0L) {
                if (bool) {
                    dirtyFlags = dirtyFlags or 8L
                    dirtyFlags = dirtyFlags or 32L
                } else {
                    dirtyFlags = dirtyFlags or 4L
                    dirtyFlags = dirtyFlags or 16L
                }
            }

            // The label is built in two steps, with ")" appended below, giving "(GMT" + offset +
            // ")".
            timeGmt = "(GMT" + gmtOffset

            if (bool) {
                drawable = AppCompatResources.getDrawable(ivStatus.context, R.drawable.pn_ic_trans_success)
            } else {
                drawable = AppCompatResources.getDrawable(ivStatus.context, R.drawable.pn_ic_trans_failed)
            }
            if (bool) {
                statusName = tvStatus.getResources().getString(R.string.pn_success)
            } else {
                statusName = tvStatus.getResources().getString(R.string.pn_failed)
            }

            timeGmt = "$timeGmt)"
        }
        if ((dirtyFlags and 3L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.ivStatus, drawable)
            TextViewBindingAdapter.setText(this.tvStatus, statusName)
            TextViewBindingAdapter.setText(this.tvTime, time)
            TextViewBindingAdapter.setText(this.tvTimeGmt, timeGmt)
            // With no transInfo the fee reads as 0. The lamports are
            // scaled by solDecimals and suffixed with " SOL".
            this.tvFee.setText(
                FormatUtils2.formatAmount(
                    BigInteger.valueOf(transInfo?.fee ?: 0L),
                    Constants.solDecimals,
                    "",
                    " SOL",
                    9
                )
            )
            TextViewBindingAdapter.setText(this.tvFrom, from)
            TextViewBindingAdapter.setText(this.tvTo, to)
            TextViewBindingAdapter.setText(this.tvSignature, signature)
        }
        // Bit 2 is set only by invalidateAll, so the copy handlers are attached on the initial or
        // full rebind, not on each setTransInfo.
        if ((dirtyFlags and 2L) != 0L) {
            TextViewBindings.bindCanCopy(this.tvFrom, true)
            TextViewBindings.bindCanCopy(this.tvTo, true)
            TextViewBindings.bindCanCopy(this.tvSignature, true)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // Maps view ids to slots 10–12, which the primary constructor casts for the
            // superclass.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.toolbar, 10)
            sViewsWithIds.put(R.id.tvUiamount, 11)
            sViewsWithIds.put(R.id.rlQuery, 12)
        }
    }
}
