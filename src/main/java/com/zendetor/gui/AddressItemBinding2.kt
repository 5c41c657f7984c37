/*
 * Binds one address-book entry to a row layout: an identicon, a name label, a middle-truncated
 * address and a long-click hookup on the row. Each setter stores its variable, ORs a bit into
 * mDirtyFlags under a lock and requests a rebind. executeBindings later snapshots and clears those
 * bits, and redraws only when a relevant bit is set. invalidateAll sets its own bit, so the first
 * pass after construction redraws everything. Only addressInfo is read when drawing; position and
 * handler are accepted by setVariable but do not reach the views.
 */
package com.zendetor.gui

import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.gui.ui.setting.address_book.fragment.AddressBookFragment
import com.zendetor.gui.view.BlockiesIdenticon

open class AddressItemBinding2 : AddressItemBinding {
    /**
     * Pending-change bitmask where 2 marks a new addressInfo and 8 marks a full invalidation; it
     * is read and written only inside synchronized(this) blocks.
     */
    var mDirtyFlags: Long = -1
    val rootLayout: RelativeLayout
    val nameText: TextView

    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            bindingComponent,
            root,
            4,
            null as ViewDataBinding.IncludedLayouts?,
            null as SparseIntArray?
        )
    )

    /**
     * Takes the views found by mapBindings in slot order: slot 0 is the root layout, 1 the
     * identicon, 2 the address text and 3 the name text, and slots 1 and 2 are handed to the
     * parent binding.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        0,
        bindings[1] as BlockiesIdenticon,
        bindings[2] as TextView
    ) {
        identicon.setTag(null as Any?)
        rootLayout = bindings[0] as RelativeLayout
        rootLayout.setTag(null as Any?)
        nameText = bindings[3] as TextView
        nameText.setTag(null as Any?)
        addressText.setTag(null as Any?)
        setRootTag(root)
        // Runs last, after every view field is assigned, because it schedules a rebind that reads
        // those fields.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8
        }
        requestRebind()
        return
    }

    /**
     * Returns true for the three variable ids handled here and false for any other id.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (BR.position == variableId) {
            variable as Int?
        } else if (BR.addressInfo == variableId) {
            setAddressInfo(variable as AddressInfo?)
        } else if (BR.handler == variableId) {
            variable as ToggleOption?
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setAddressInfo(addressInfo: AddressInfo?) {
        // The value is stored before the flag is raised, so a rebind triggered by the flag already
        // sees the new entry.
        this.mAddressInfo = addressInfo
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(com.zendetor.gui.BR.addressInfo)
        super.requestRebind()
    }

    override fun setHandler(handler: ToggleOption?) {
    }

    override fun setPosition(position: Int?) {
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        var nameValue: String? = null
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            mDirtyFlags = 0;
        }
        val addressInfoValue = addressInfo
        // Mask 10 is 2 | 8, so the row redraws when addressInfo changed or after invalidateAll;
        // for example, right after construction the flags are 8, 8 and 10 is 8, and the row binds.
        val dirtyFlagBeta = dirtyFlags and 10L
        var addressInfoAddressValue: String? = null
        if (dirtyFlagBeta != 0L) {
            // A null addressInfo leaves both strings null, so the name and address views are
            // cleared rather than skipped.
            if (addressInfoValue != null) {
                // read addressInfo.name
                nameValue = addressInfoValue.name
                // read addressInfo.address
                addressInfoAddressValue = addressInfoValue.address
            }
        }
        if (dirtyFlagBeta != 0L) {
            this.identicon.setAddress(addressInfoAddressValue)
            // The long-click listener is attached only when an entry exists; a null entry does not
            // touch whatever listener is already on the row.
            if (addressInfoValue != null) {
                AddressBookFragment.bindLongClickListeners(this.rootLayout, addressInfoValue)
            }
            TextViewBindingAdapter.setText(this.nameText, nameValue)
            // Shows the address shortened in the middle, or null text when there is no address.
            this.addressText.setText(
                addressInfoAddressValue?.let { HexNumberUtils.truncateMiddleDefault(it, 0, 1) }
            )
        }
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind here.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }
}
