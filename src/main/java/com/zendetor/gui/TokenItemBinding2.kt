/*
 * Binds one token row with an icon loaded from the logo URI, a formatted name and a state icon
 * that also takes taps. Setters store the token or view model, set a dirty bit and request a
 * rebind. executeBindings then updates only the views covered by the bits that are set.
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
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.base.ChainName
import kotlinx.coroutines.launch

open class TokenItemBinding2 : SearchAddedTokenItemBinding, PositionClickListener.ItemClickCallback {
    /**
     * Bit 0x1 marks a new token, 0x4 a new view model and 0x8 a full rebind. All bits start set,
     * and the constructor narrows them to 0x8.
     */
    private var mDirtyFlags: Long = -1
    private val nameView: TextView
    private val logoView: ImageView
    private val clickListener: View.OnClickListener?

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    /**
     * mapBindings fills four slots: 0 is the root layout, 1 the token icon passed to the base
     * class, 2 the name and 3 the state icon.
     */
    constructor(
        bindingComponent: DataBindingComponent?, root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent, root, 0,
        bindings[1] as ImageView
    ) {
        tokenIcon.tag = null
        (bindings[0] as RelativeLayout).tag = null
        nameView = bindings[2] as TextView
        nameView.tag = null
        logoView = bindings[3] as ImageView
        logoView.tag = null
        setRootTag(root)
        clickListener = PositionClickListener(this, 1)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    /**
     * Returns true for ids 16, 14 and 22 and false for any other id, telling the framework whether
     * this binding accepts the variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (16 == variableId) {
            setTokenInfo(variable as SplTokenJoinTokenInfo?)
        } else if (14 == variableId) {
            val value = variable as Int?
        } else if (22 == variableId) {
            setTokenViewModel(variable as TokenInfoViewModel2?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setTokenInfo(Token: SplTokenJoinTokenInfo?) {
        this.mTokenInfo = Token
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    protected override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Flags are copied and cleared under the lock. A setter that runs during binding therefore
        // sets a fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val tokenDisplayState: Int?
        var logoUri: String? = null
        var stateDrawable: Drawable? = null
        var isSelected = false
        val Token = tokenInfo
        // Mask 0x9 covers a new token or a full rebind. After construction and setTokenInfo the
        // flags are 0x9, so the icon, name and state icon are all bound, while a lone
        // setTokenViewModel (0x4) updates no view.
        if ((dirtyFlags and 0x9L) != 0L) {


            tokenDisplayState = if (Token != null) Token.displayState else null
            logoUri = if (Token != null) Token.splToken?.logoURI else null


            // display state 2 shows the selected icon
            isSelected = ViewDataBinding.safeUnbox(tokenDisplayState) == 2
            if ((dirtyFlags and 0x9L) != 0L) {
                if (isSelected) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }


            // A null token or null display state unboxes to 0, so that row gets the gas-add icon.
            stateDrawable = if (isSelected) AppCompatResources.getDrawable(logoView
                    .getContext(), R.drawable.pn_ic_selected
            ) else AppCompatResources.getDrawable(logoView.getContext(), R.drawable.pn_ic_gas_add)
        }
        // batch finished
        if ((dirtyFlags and 0x9L) != 0L) {
            ImageBindingAdapters.loadImageUrl(
                tokenIcon,
                logoUri,
                AppCompatResources.getDrawable(tokenIcon.context, R.drawable.pn_ic_placeholder_circle),
                null,
                AppCompatResources.getDrawable(tokenIcon.context, R.drawable.pn_ic_token_normal),
                null,
                false
            )
            if (Token != null) TokenBindingAdapters.setSplTokenNameFormat(nameView, Token)
            ImageViewBindingAdapter.setImageDrawable(logoView, stateDrawable)
        }
        // Only a full rebind attaches the listener, so later token-only changes (0x1) leave the
        // existing listener in place.
        if ((dirtyFlags and 0x8L) != 0L) {
            logoView.setOnClickListener(clickListener)
        }
    }


    override fun setTokenViewModel(viewModel: TokenInfoViewModel2?) {
        this.mTokenViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(22)
        super.requestRebind()
    }

    /**
     * Without a view model nothing happens, and a token whose symbol equals the Solana chain
     * symbol is skipped. Any other token runs ToggleTokenVisibility in the view model's scope.
     */
    override fun onItemClick(position: Int, view: View) {
        val Token: SplTokenJoinTokenInfo? = this.tokenInfo
        val viewModel: TokenInfoViewModel2? = this.tokenViewModel
        val isNotNativeToken: Boolean

        if (viewModel != null) {
            isNotNativeToken = ChainName.Solana.symbol != Token!!.splToken!!.symbol


            if (isNotNativeToken) {
                viewModel.viewModelScope.launch {
                    com.zendetor.gui.ToggleTokenVisibility(Token)()
                }
            }
        }
    }

    override fun setPosition(Position: Int?) {
        mPosition = Position
    }
}
