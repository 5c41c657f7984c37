/*
 * Data-binding class for an EVM transaction detail screen, driven by one TransInfoEvm.
 * setTransInfo stores the record and sets dirty bit 0x1. invalidateAll, which the constructor
 * calls, sets bit 0x2. executeBindings takes and clears the bits under the object's lock, works
 * out view visibilities from the numeric status, picks the status icon and text, and fills the
 * time, timezone and hash. Only on a 0x2 pass does it also make the hash and addresses copyable.
 * The constructors gather the layout's views into a 24-slot array and hand most of them to the
 * parent binding.
 */
package com.zendetor.gui

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.github.ybq.android.spinkit.SpinKitView
import com.zendetor.api.infrastructure.db.table.TransInfoEvm

open class TransInfoEvmBinding : TokenTransDetailEvmBinding {
    /**
     * Starts at -1, with every bit set, so pending work is reported before the first pass.
     */
    var mDirtyFlags: Long = -1
    companion object {
        /**
         * Assigns id-located views to slots 15 to 23 of the bindings array; the secondary
         * constructor reads the same slot numbers back, so the two must stay in step.
         */
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.toolbar, 15)
            put(R.id.tvAmount, 16)
            put(R.id.tvNetworkFee, 17)
            put(R.id.tvTotal, 18)
            put(R.id.tvNonce, 19)
            put(R.id.btCancel, 20)
            put(R.id.skLoadingCancel, 21)
            put(R.id.btSpeedUp, 22)
            put(R.id.skLoadingSpeedUp, 23)
        }
    }

    /**
     * Reads the flags under the same lock that setTransInfo and executeBindings use.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces the flags with 0x2 instead of adding to them; 0x2 alone still passes the 0x3 test,
     * so a full rebind redoes the record views and the copy setup too.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so field changes never request a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Accepts only id 21, the id setTransInfo notifies, and returns false for any other id; a
     * non-null value of another type fails the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (21 == variableId) {
            setTransInfo(variable as TransInfoEvm?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Gathers the layout's 24 views into one array, tagged views by tag index and the ids in
     * sViewsWithIds by their mapped slot, then passes the array to the constructor below.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds)
    )

    /**
     * Passes fixed slots to the parent binding, each cast to its expected view type; if a view
     * changes type or slot in the layout, these casts throw.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(
        bindingComponent,
        root,
        0,
        bindings[20] as AppCompatButton,
        bindings[22] as AppCompatButton,
        bindings[11] as RelativeLayout,
        bindings[21] as SpinKitView,
        bindings[23] as SpinKitView,
        bindings[15] as Toolbar,
        bindings[16] as TextView,
        bindings[5] as TextView,
        bindings[17] as TextView,
        bindings[19] as TextView,
        bindings[6] as TextView,
        bindings[18] as TextView
    ) {
        (bindings[0] as FrameLayout).tag = null
        // Slot 14 may be empty; it is bound with ImageBinding only when it holds a view.
        val childBinding3 = bindings[14] as View?
        if (childBinding3 != null) {
            ImageBinding.bind(childBinding3)
        }
        // Views the parent does not hold are stored here, and each tag is cleared after mapping.
        ivStatus = bindings[1] as ImageView
        ivStatus.tag = null
        viewTimezone = bindings[10] as View
        viewTimezone.tag = null
        layoutFee = bindings[12] as LinearLayout
        layoutFee.tag = null
        layoutNonce = bindings[13] as RelativeLayout
        layoutNonce.tag = null
        tvStatusText = bindings[2] as TextView
        tvStatusText.tag = null
        tvTimeText = bindings[3] as TextView
        tvTimeText.tag = null
        tvTimezoneText = bindings[4] as TextView
        tvTimezoneText.tag = null
        layoutActions = bindings[7] as RelativeLayout
        layoutActions.tag = null
        viewDivider = bindings[8] as View
        viewDivider.tag = null
        tvHash = bindings[9] as TextView
        tvHash.tag = null
        // These three views belong to the parent; their tags are cleared as well.
        layoutButtons.tag = null
        tvFrom.tag = null
        tvTo.tag = null
        setRootTag(root)
        // Must run last, once every field is assigned, because the rebind it requests reads them.
        invalidateAll()
    }

    val ivStatus: ImageView
    val viewTimezone: View
    val layoutFee: LinearLayout
    val layoutNonce: RelativeLayout
    val tvStatusText: TextView
    val tvTimeText: TextView
    val tvTimezoneText: TextView
    val layoutActions: RelativeLayout
    val viewDivider: View
    val tvHash: TextView

    /**
     * Stores the record before setting bit 0x1, so the pass this schedules reads the new record.
     */
    override fun setTransInfo(m: TransInfoEvm?) {
        this.mTransInfo = m
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    /**
     * One binding pass, run on a snapshot of the flags, so bits set by setTransInfo during the
     * pass stay for the next one.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        var transInfoHash: String? = null
        var transInfoStatus: Int = 0
        var boxStatus0Pending: Boolean
        var boxStatus0Success = false
        var boxStatus0Failed: Boolean
        var androidVisibilityViewTimezoneVisibleInvisible: Int = 0
        var androidVisibilityLayoutFeeVisibleGone: Int = 0
        var androidVisibilityLayoutNonceVisibleGone: Int = 0
        var androidVisibilityLayoutActionsInvisibleVisible: Int = 0
        var transInfoTimestamp: String? = null
        var javaLangStringTransInfoTimezoneOffset0: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val transInfo: TransInfoEvm? = mTransInfo
        // Status-based values are computed only when bit 0x1 or 0x2 is set.
        if ((dirtyFlags and 0x3L) != 0L) {
            // With no record the timestamp stays 0L and is still formatted.
            var transInfoTimestamp1 = 0L
            var transInfoStatus1: Int? = null
            if (transInfo != null) {
                // read transInfo.hash
                transInfoHash = transInfo.hash
                // read transInfo.timestamp
                transInfoTimestamp1 = transInfo.timestamp
                // read transInfo.status
                transInfoStatus1 = transInfo.status
            }
            // read TimeFormatter.formatTimestamp(transInfo.timestamp)
            transInfoTimestamp = TimeFormatter.formatTimestamp(transInfoTimestamp1)
            // read TimeFormatter.formatTimezoneOffset(transInfo.timestamp)
            val transInfoTimezoneOffset = TimeFormatter.formatTimezoneOffset(transInfoTimestamp1)
            // A null record or status unboxes to 0, so a missing record gets the status-0
            // visibilities.
            transInfoStatus = ViewDataBinding.safeUnbox(transInfoStatus1)

            // read "(GMT" + TimeFormatter.formatTimezoneOffset(transInfo.timestamp) + ")"
            javaLangStringTransInfoTimezoneOffset0 = "(GMT$transInfoTimezoneOffset)"
            // read transInfo.status < 2
            boxStatus0Pending = transInfoStatus < 2
            // The thresholds overlap: status 0 makes all three true, status 1 makes pending and
            // failed true, status 2 only failed, and status 3 or higher none.
            boxStatus0Success = transInfoStatus == 0
            boxStatus0Failed = transInfoStatus < 3
            // These bits record which branch each test took; 0x400, the not-success case, is read
            // again below for the fee layout.
            if ((dirtyFlags and 0x3L) != 0L) {
                if (boxStatus0Pending) {
                    dirtyFlags = dirtyFlags or 128
                } else {
                    dirtyFlags = dirtyFlags or 64
                }
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (boxStatus0Success) {
                    dirtyFlags = dirtyFlags or 0x200L or 0x800L
                } else {
                    dirtyFlags = dirtyFlags or 0x100L or 0x400L
                }
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (boxStatus0Failed) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. The timezone view is gone below status 2, the
            // nonce layout for status 0, and the actions show only below status 3.
            androidVisibilityViewTimezoneVisibleInvisible = if (boxStatus0Pending) 8 else 0
            androidVisibilityLayoutNonceVisibleGone = if (boxStatus0Success) 8 else 0
            androidVisibilityLayoutActionsInvisibleVisible = if (boxStatus0Failed) 0 else 8
        }

        // True only when the not-success bit is set and the status is exactly 1.
        val boxStatus0PendingBoxStatus0LocalJavaLangIntegerBoxStatus0Failed0L =
            ((dirtyFlags and 0x400L) != 0L)
                    && (transInfoStatus == 1)
        if ((dirtyFlags and 0x3L) != 0L) {
            val boxStatus0PendingBoxStatus0LocalJavaLangIntegerBoxStatus0Failed =
                if (boxStatus0Success) true else boxStatus0PendingBoxStatus0LocalJavaLangIntegerBoxStatus0Failed0L
            if ((dirtyFlags and 0x3L) != 0L) {
                if (boxStatus0PendingBoxStatus0LocalJavaLangIntegerBoxStatus0Failed) {
                    dirtyFlags = dirtyFlags or 0x8L
                } else {
                    dirtyFlags = dirtyFlags or 0x4L
                }
            }
            // The fee layout shows for status 0 or 1. Status 1 reaches it through the 0x400 path,
            // while status 2 hides it.
            androidVisibilityLayoutFeeVisibleGone =
                if (boxStatus0PendingBoxStatus0LocalJavaLangIntegerBoxStatus0Failed) 0
                else 8
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            // transInfo may be null here; its status then matches none of the four below.
            val transInfo0 = transInfo
            val ivStatusJavaLangStringTransInfoStatusNumSuccess0 = ivStatus
            val imageStatus = transInfo0?.status
            // The values are compared in turn: Pending and Local share one icon, and if nothing
            // matches, including a null record, the previous image stays.
            var isStatus = imageStatus == TransInfoEvm.Status.Success.num
            if (isStatus) {
                ivStatusJavaLangStringTransInfoStatusNumSuccess0.setImageResource(R.drawable.pn_ic_trans_success)
            } else {
                isStatus = imageStatus == TransInfoEvm.Status.Failed.num
                if (isStatus) {
                    ivStatusJavaLangStringTransInfoStatusNumSuccess0.setImageResource(R.drawable.pn_ic_trans_failed)
                } else {
                    isStatus = imageStatus == TransInfoEvm.Status.Pending.num
                    if (isStatus) {
                        ivStatusJavaLangStringTransInfoStatusNumSuccess0.setImageResource(R.drawable.pn_ic_trans_peding)
                    } else {
                        isStatus = imageStatus == TransInfoEvm.Status.Local.num
                        if (isStatus) {
                            ivStatusJavaLangStringTransInfoStatusNumSuccess0.setImageResource(R.drawable.pn_ic_trans_peding)
                        }
                    }
                }
            }
            // For example, status 2 shows the timezone view and the nonce layout and hides the fee
            // layout.
            this.viewTimezone.visibility = androidVisibilityViewTimezoneVisibleInvisible
            this.layoutFee.visibility = androidVisibilityLayoutFeeVisibleGone
            this.layoutNonce.visibility = androidVisibilityLayoutNonceVisibleGone
            val tvStatusTextJavaLangStringTransInfoStatusNumSuccess0 = this.tvStatusText
            val textStatus = transInfo0?.status
            // As with the icon, a status that matches nothing leaves the old text in place.
            isStatus = textStatus == TransInfoEvm.Status.Success.num
            if (isStatus) {
                tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.text = tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.context.getString(R.string.pn_success)
            } else {
                isStatus = textStatus == TransInfoEvm.Status.Failed.num
                if (isStatus) {
                    tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.text = tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.context.getString(R.string.pn_failed)
                } else {
                    isStatus = textStatus == TransInfoEvm.Status.Pending.num
                    if (isStatus) {
                        // The pending string is lowercased and then its first letter is
                        // uppercased, so "PENDING" shows as "Pending".
                        val tvStatusTextJavaLangStringTransInfoStatusNumSuccessCapitalize0 =
                            tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.context.getString(R.string.pn_pending).lowercase().replaceFirstChar { it.uppercase() }
                        tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.text = tvStatusTextJavaLangStringTransInfoStatusNumSuccessCapitalize0
                    } else {
                        isStatus = textStatus == TransInfoEvm.Status.Local.num
                        if (isStatus) {
                            val tvStatusTextJavaLangStringTransInfoStatusNumSuccessCapitalize01 =
                                tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.context.getString(R.string.pn_pending).lowercase().replaceFirstChar { it.uppercase() }
                            tvStatusTextJavaLangStringTransInfoStatusNumSuccess0.text = tvStatusTextJavaLangStringTransInfoStatusNumSuccessCapitalize01
                        }
                    }
                }
            }
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.tvTimeText, transInfoTimestamp)
            TextViewBindingAdapter.setText(this.tvTimezoneText, javaLangStringTransInfoTimezoneOffset0)
            // The divider always takes the same visibility as the actions layout.
            this.layoutActions.visibility = androidVisibilityLayoutActionsInvisibleVisible
            this.viewDivider.visibility = androidVisibilityLayoutActionsInvisibleVisible
            TextViewBindingAdapter.setText(this.tvHash, transInfoHash)
            // The button layout reuses the timezone visibility, so both are gone while status is
            // below 2.
            this.layoutButtons.visibility = androidVisibilityViewTimezoneVisibleInvisible

        }
        // Only invalidateAll sets 0x2, so copying is enabled at construction and on full
        // invalidation, not on each setTransInfo.
        if ((dirtyFlags and 0x2L) != 0L) {
            TextViewBindings.bindCanCopy(this.tvHash, true)
            TextViewBindings.bindCanCopy(this.tvFrom, true)
            TextViewBindings.bindCanCopy(this.tvTo, true)
        }
    }
}
