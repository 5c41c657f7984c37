/*
 * Binds one token row: the token's logo, its name and a badge that is either selected or add,
 * where a badge click toggles the token's display state. The setters record which inputs changed
 * as bits in dirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the same lock, then redraws only what they cover. Bit 0x1 marks a new tokenInfo, 0x4 a new view
 * model and 0x8 a full invalidate. The index is stored without setting any bit.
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
import androidx.lifecycle.viewModelScope
import androidx.databinding.adapters.ViewBindingAdapter
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.infrastructure.db.table.SplToken
import kotlinx.coroutines.launch

class TokenItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) :
    HiddenTokenBinding(bindingComponent, root, 0,
        bindings[1] as ImageView),
    PositionClickListener.ItemClickCallback {
    /**
     * Starts with every bit set, and the init block replaces this with 0x8 through invalidateAll.
     */
    private var dirtyFlags: Long = -1
    private val symbolView: TextView
    private val logoView: ImageView
    private val clickListener: View.OnClickListener

    /**
     * Bit 0x1 makes the next executeBindings redraw the icon, name and badge. Id 16 is the one
     * setVariable maps to this setter.
     */
    override fun setTokenInfo(tokenInfo: SplTokenJoinTokenInfo?) {
        mTokenInfo = tokenInfo
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    /**
     * The index is stored but not rendered.
     */
    override fun setIndex(index: Int?) {
        mIndex = index
    }

    /**
     * Bit 0x4 is not tested in executeBindings, so a new view model changes no view. It is read
     * only when the badge is clicked.
     */
    override fun setViewModel(viewModel: DefaultViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    /**
     * mapBindings collects four views: index 0 is the root RelativeLayout, 1 the icon handed to
     * the superclass, 2 the symbol text and 3 the badge image.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    init {
        icon.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        symbolView = bindings[2] as TextView
        symbolView.setTag(null)
        logoView = bindings[3] as ImageView
        logoView.setTag(null)
        setRootTag(root)
        // listeners
        clickListener = PositionClickListener(this, 1)
        // Starting at 0x8 makes the first executeBindings pass both the 0x9 and 0x8 checks, so the
        // first bind draws the content and attaches the click listener.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        // Any set bit counts as pending, including the 0x4 of a view model change that
        // executeBindings draws nothing for.
        synchronized(this) { return dirtyFlags != 0L }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L
        }
        super.requestRebind()
    }

    /**
     * No observable fields are tracked here, so every field change reports false and triggers no
     * rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            else -> false
        }
    }

    /**
     * Returns false for unknown ids so the caller knows the variable was not taken. Id 14 sets the
     * index, which marks nothing dirty.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            16 -> {
                setTokenInfo(variable as SplTokenJoinTokenInfo?)
            }
            14 -> {
                setIndex(variable as Int?)
            }
            22 -> {
                setViewModel(variable as DefaultViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        // Copying and zeroing the flags under the lock means a setter called during this pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val tokenInfo = mTokenInfo
        var tokenInfoSplTokenLogoURI: String? = null
        var drawableOfLogoView: Drawable? = null
        // Runs for a new tokenInfo (0x1) or a full invalidate (0x8). A null tokenInfo leaves the
        // logo URI null and the display state null.
        if (dirtyFlags and 0x9L != 0L) {
            var tokenInfoDisplayState: Int? = null
            var tokenInfoSplToken: SplToken? = null
            if (tokenInfo != null) {
                // read tokenInfo.displayState
                tokenInfoDisplayState = tokenInfo.displayState
                // read tokenInfo.splToken
                tokenInfoSplToken = tokenInfo.splToken
            }
            // safeUnbox turns a null display state into 0, which is not -3, so such rows get the
            // add badge.
            val displayState = ViewDataBinding.safeUnbox(tokenInfoDisplayState)
            if (tokenInfoSplToken != null) {
                // read tokenInfo.splToken.logoURI
                tokenInfoSplTokenLogoURI = tokenInfoSplToken.logoURI
            }
            // Only a display state of -3 gets the selected drawable. Any other value, for example
            // 0 or 1, gets the add drawable.
            val tokenInfoDisplayStateBoolean = displayState == -3
            if (tokenInfoDisplayStateBoolean) { // selected token
                dirtyFlags = dirtyFlags or 0x20L
            } else { // add token
                dirtyFlags = dirtyFlags or 0x10L
            }
            drawableOfLogoView = if (tokenInfoDisplayStateBoolean) {
                AppCompatResources.getDrawable(logoView.context, R.drawable.pn_ic_selected)
            } else {
                AppCompatResources.getDrawable(logoView.context, R.drawable.pn_ic_gas_add)
            }
        }
        // The same 0x9 test as above, so the logo URI and badge drawable used here always come
        // from the tokenInfo read in that block.
        if (dirtyFlags and 0x9L != 0L) {
            ImageBindingAdapters.loadImageUrl(icon, tokenInfoSplTokenLogoURI,
                AppCompatResources.getDrawable(icon.context,
                    R.drawable.pn_ic_placeholder_circle),
                null,
                AppCompatResources.getDrawable(icon.context,
                    R.drawable.pn_ic_token_normal),
                null,
                false)
            // The name is set only for a non-null tokenInfo, so a row whose tokenInfo becomes null
            // keeps its previous name text.
            if (tokenInfo != null) TokenListDisplayBindingAdapter.setSplTokenNameFormat(symbolView, tokenInfo)
            ViewBindingAdapter.setBackground(logoView, drawableOfLogoView)
        }
        // The listener is attached only on a full invalidate, not on every tokenInfo change.
        if (dirtyFlags and 0x8L != 0L) {
            logoView.setOnClickListener(clickListener)
        }
    }

    /**
     * Reads the token and view model at click time. With no view model the click does nothing, and
     * otherwise the toggle is launched in the view model's coroutine scope.
     */
    override fun onItemClick(position: Int, view: View) {
        val tokenInfo = mTokenInfo
        val viewModel = mViewModel
        viewModel?.let {
            it.viewModelScope.launch { com.zendetor.gui.ToggleTokenDisplayState(tokenInfo!!).toggleDisplayState() }
        }
    }
}
