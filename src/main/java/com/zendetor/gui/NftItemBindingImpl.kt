/*
 * Data binding for one NFT item that shows the image, name and 3D badge from the
 * NftSelectionHolder and sends clicks to the view model. Each setter records its variable as a bit
 * in mDirtyFlags and requests a rebind. executeBindings takes and clears those flags under a lock,
 * then updates only the views whose inputs changed. The click listener is attached only when the
 * full-invalidate bit is set, as invalidateAll does at construction.
 */
package com.zendetor.gui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.zendetor.api.infrastructure.db.table.NftInfo

class NftItemBindingImpl : NftItemBinding, ListenerAdapter.NftItemClickListener {
    /**
     * Bits: 0x1 viewModel, 0x2 nftSelection, 0x4 nft, 0x8 full invalidate. The start value -1 has
     * every bit set.
     */
    var mDirtyFlags: Long = -0x1L

    val badgeImage: ImageView

    val nameText: TextView
    val clickFunc: Function0<Unit>

    /**
     * mapBindings collects 4 views from the root. The other constructor reads index 0 as the
     * container, 1 as the icon, 2 as the badge and 3 as the name.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent, root, 0, bindings[1] as ImageView, bindings[0] as RelativeLayout
    ) {
        icon.tag = null
        badgeImage = bindings[2] as ImageView
        badgeImage.tag = null
        nameText = bindings[3] as TextView
        nameText.tag = null
        container.tag = null
        setRootTag(root)
        // listeners
        clickFunc = ListenerAdapter(this@NftItemBindingImpl, 1)
        // Runs after clickFunc is assigned, because the first executeBindings attaches a listener
        // built from it.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than adding to them. 0x8 alone is enough to redraw
            // everything, since 0x8 passes both the 0xa check and the 0x8 check in
            // executeBindings.
            mDirtyFlags = 0x8
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) {
            return true
        } }
        return false
    }

    /**
     * The ids 22, 8 and 23 map to viewModel, nftSelection and nft. Any other id returns false,
     * telling the caller this binding does not take that variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (22 == variableId) {
            setViewModel(variable as NftViewModel?)
        } else if (8 == variableId) {
            setNftSelection(variable as NftSelectionHolder?)
        } else if (23 == variableId) {
            setNft(variable as NftInfo?)
        } else {
            return false
        }
        return true
    }

    /**
     * The 0x1 bit is not tested in executeBindings, so a new view model redraws nothing. It is
     * read only when onClick runs.
     */
    override fun setViewModel(viewModel: NftViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    override fun setNftSelection(nftSelection: NftSelectionHolder?) {
        this.mNftSelection = nftSelection
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * As with the view model, the 0x4 bit triggers no redraw. The nft value matters only to
     * onClick.
     */
    override fun setNft(nft: NftInfo?) {
        this.mNft = nft
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(23)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Flags are copied and cleared under the same lock the setters use, so a bit set during
        // the rebind stays for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val currentSelection = mNftSelection
        var iconUrl: String? = null
        var nftName: String? = null
        var presentBadge: Boolean = false
        // 0xa is the selection bit 0x2 or the invalidate bit 0x8. For example, setNftSelection
        // leaves 0x2, and 0x2 and 0xa gives 2, so the views update. setNft alone leaves 0x4, which
        // gives 0, so nothing is redrawn. A null selection clears the image URL and name and hides
        // the badge.
        if (dirtyFlags and 0xaL != 0L) {
            if (currentSelection != null) {
                presentBadge = currentSelection.nftInfo.is3d()
                iconUrl = currentSelection.image
                nftName = currentSelection.name
            }
            dirtyFlags = dirtyFlags or if (presentBadge) 0x20L else 0x10L
        }
        if (dirtyFlags and 0xaL != 0L) {
            ImageBindingAdapters.loadImageUrl(icon,
                iconUrl,
                AppCompatResources.getDrawable(
                    icon.context,
                    R.drawable.pn_ic_placeholder
                ),
                8,
                AppCompatResources.getDrawable(icon.context, R.drawable.pn_placeholder_no_nft),
                null,
                false
            )
            // The badge is visible only when the selection's NftInfo reports 3D.
            badgeImage.visibility = if (presentBadge) View.VISIBLE else View.GONE
            TextViewBindingAdapter.setText(nameText, nftName)
        }
        // Only the full-invalidate bit attaches the listener, so it is set on the first bind and
        // after each invalidateAll.
        if (dirtyFlags and 0x8L != 0L) {
            ViewClickHelper.setOnClick(container, ClickFuncListener(clickFunc))
        }
    }

    /**
     * The int is ignored. The current nft, not the selection's NftInfo, is sent to nftClickEvent.
     * Nothing happens if the view model or its event is null, and a null nft is sent as null.
     */
    override fun onClick(i: Int) {
        val localNftViewModel = viewModel
        val localNft = nft
        localNftViewModel?.nftClickEvent?.value = localNft
    }

}
