/*
 * Binds a TransInfo item to a transaction list card. The card shows an icon chosen from the item's
 * status, type and direction, along with the formatted block time, amount and signature. A click
 * on the card posts the item to the view model's openDetailEvent. Setters record dirty bits and
 * request a rebind, and executeBindings takes those bits and updates only the views they cover.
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
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransInfoInOutStatus

class TransItemBindingImpl : TransItemBinding, PositionClickListener.ItemClickCallback {

    private val clickListener: View.OnClickListener

    private val mboundView0: MaterialCardView
    private val mboundView3: TextView
    /**
     * Bit 0x4 is set by setTransInfo, 0x8 by setViewModel and 0x10 by invalidateAll; the
     * constructor's call to invalidateAll replaces the -1 start value.
     */
    private var mDirtyFlags: Long = -1

    /**
     * Gathers the six views under root into an array indexed as the constructor below expects,
     * using sViewsWithIds for the view found by ID.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds))

    constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(bindingComponent, root, 0,
        bindings[1] as ImageView?,
        bindings[5] as TextView?,
        bindings[4] as TextView?,
        bindings[2] as TextView?) {
        this.imageView.setTag(null)
        this.mboundView0 = bindings[0] as MaterialCardView
        this.mboundView0.setTag(null)
        this.mboundView3 = bindings[3] as TextView
        this.mboundView3.setTag(null)
        this.amountView.setTag(null)
        this.signatureView.setTag(null)
        setRootTag(root)
        // listeners
        clickListener = PositionClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Marks all bindings as dirty and requests a rebind.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10
        }
        requestRebind()
    }

    /**
     * @return True if there are bindings waiting to be executed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true for IDs 19 and 22, which go to the two setters, and for 14 and 20, whose values
     * are only cast and not stored; any other ID returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            14 -> {
                variable as Int?
            }
            20 -> {
                variable as Int?
            }
            19 -> setTransInfo(variable as TransInfo?)
            22 -> setViewModel(variable as TransDetailViewModel?)
            else -> return false
        }
        return true
    }

    override fun setTransInfo(TransInfo: TransInfo?) {
        this.mTransInfo = TransInfo
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    override fun setViewModel(viewModel: TransDetailViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    // No observable fields are bound in this layout.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        // Copies and clears the flags in one locked step. A setter that runs during this pass
        // therefore marks its bit for the next pass instead of losing it.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var blockTimeAndroidIntJavaLangStringTransInfoBlockTime: String? = null
        val TransInfo = transInfo
        // 0x14 combines 0x10 and 0x4, so the item is reread on a full invalidation or a new item,
        // while a view-model change alone (0x8) updates no view here. With no item bound, the
        // block time is formatted from 0.
        if ((dirtyFlags and 0x14L) != 0L) {
            // read transInfo.blockTime
            blockTimeAndroidIntJavaLangStringTransInfoBlockTime = TimeFormatter.formatTimestamp(TransInfo?.blockTime ?: 0L)
        }
        // batch finished
        if ((dirtyFlags and 0x14L) != 0L) {
            // The checks run in order, so a failed transaction shows the fail icon whatever its
            // type or direction, and type unknown takes precedence over direction. When none of
            // the checks match, the previous icon stays.
            if (TransInfo == null) {
                // no item is bound; the icon is left as it is
            } else if (TransInfo.status == "failed") {
                this.imageView.setImageResource(R.drawable.pn_ic_token_fail);
            } else if (TransInfo.type == "unknown") {
                this.imageView.setImageResource(R.drawable.pn_ic_token_protocol);
            } else if (TransInfoStatusResolver.getInOutStatus(TransInfo) === TransInfoInOutStatus.UNKNOWN) {
                this.imageView.setImageResource(R.drawable.pn_ic_token_protocol);
            } else if (TransInfoStatusResolver.getInOutStatus(TransInfo) === TransInfoInOutStatus.SEND) {
                this.imageView.setImageResource(R.drawable.pn_ic_token_out);
            } else if (TransInfoStatusResolver.getInOutStatus(TransInfo) === TransInfoInOutStatus.RECEIVE) {
                this.imageView.setImageResource(R.drawable.pn_ic_token_in);
            }
            TextViewBindingAdapter.setText(this.mboundView3, blockTimeAndroidIntJavaLangStringTransInfoBlockTime)
            if (TransInfo != null) {
                TransInfoBindingAdapter.setTransAmount(this.amountView, TransInfo, 9)
                TransInfoBindingAdapter.setTransSignature(this.signatureView, TransInfo)
            }
        }
        // The card listener only needs attaching on a full invalidation, because it reads the item
        // and view model at click time.
        if ((dirtyFlags and 0x10L) != 0L) {
            this.mboundView0.setOnClickListener(clickListener)
        }
    }

    /**
     * Does nothing without a view model; with one set, an unbound item makes the !! throw.
     */
    override fun onItemClick(position: Int, view: View?) {
        // Event Listener Callback Impl
        val transInfo = transInfo



        val viewModel = viewModel
        if (viewModel != null) {
            //add event that click on trans info item
            viewModel.openDetailEvent.value = transInfo!!
        }
    }

    /**
     * Maps R.id.textView to binding slot 5, which the constructor passes to the superclass as a
     * TextView.
     */
    companion object {
        // views
        private val sViewsWithIds: SparseIntArray?


        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.textView, 5)
        }
    }
}
