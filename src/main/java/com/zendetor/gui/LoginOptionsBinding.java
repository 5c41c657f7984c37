/*
 * Concrete binding for the login-options layout, and it binds no data. It only locates the close
 * button, the login rows and the two option group containers, then hands them to the
 * LoginOptBinding base as fields. The constructor maps the inflated tree into a 29-slot array and
 * passes each slot to the base in that constructor's parameter order. It then binds the included
 * layout if one is present and marks itself dirty. There are no variables or expressions, so a
 * rebind only clears the dirty flags.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings({
                    "unchecked","RedundantCast"
        })
public class LoginOptionsBinding extends LoginOptBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots in the array that mapBindings builds, and slots 2 to 28 come
        // from here. Slot 0, the root FrameLayout, and slot 1, the included view, are not listed,
        // so slot 1 can be null, which the constructor checks. A new id needs a new slot and a
        // count above it in the mapBindings call, or the array is too short.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.rlLoginEmail, 3);
        sViewsWithIds.put(R.id.rlLoginPhone, 4);
        sViewsWithIds.put(R.id.rlLoginGoogle, 5);
        sViewsWithIds.put(R.id.rlLoginFacebook, 6);
        sViewsWithIds.put(R.id.rlLoginTwitter, 7);
        sViewsWithIds.put(R.id.rlLoginApple, 8);
        sViewsWithIds.put(R.id.rlLoginDiscord, 9);
        sViewsWithIds.put(R.id.rlLoginGithub, 10);
        sViewsWithIds.put(R.id.rlLoginTwitch, 11);
        sViewsWithIds.put(R.id.rlLoginMicrosoft, 12);
        sViewsWithIds.put(R.id.rlLoginTelegram, 13);
        sViewsWithIds.put(R.id.rlLoginLinkedin, 14);
        sViewsWithIds.put(R.id.rlLoginPrivateKey, 15);
        sViewsWithIds.put(R.id.llEvmLoginOpt, 16);
        sViewsWithIds.put(R.id.rlLoginMetamask, 17);
        sViewsWithIds.put(R.id.icMetamask, 18);
        sViewsWithIds.put(R.id.rlLoginRainbow, 19);
        sViewsWithIds.put(R.id.rlLoginTrust, 20);
        sViewsWithIds.put(R.id.icTrust, 21);
        sViewsWithIds.put(R.id.rlLoginImToken, 22);
        sViewsWithIds.put(R.id.icImToken, 23);
        sViewsWithIds.put(R.id.rlLoginBitKeep, 24);
        sViewsWithIds.put(R.id.rlLoginWalletConnect, 25);
        sViewsWithIds.put(R.id.icWalletConnect, 26);
        sViewsWithIds.put(R.id.llSolLoginOpt, 27);
        sViewsWithIds.put(R.id.rlLoginPhantom, 28);
    }

    // Pending-rebind bit mask, read and written under the binding's own lock. It starts with every
    // bit set, the constructor's invalidateAll replaces it with 0x1, and executeBindings resets it
    // to 0.
    public long dirtyFlags = -1L;

    public LoginOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the slot count, one more than the highest slot, 28 (rlLoginPhantom).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    public LoginOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing observable is tracked. The arguments follow the
        // LoginOptBinding constructor's order, not slot order: slot 23 (icImToken) comes first and
        // slot 2 (ivClose) fifth.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[26]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[28]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[20]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[25]
        );
        // The included layout's view may be missing from the inflated tree, so its binding is
        // created only when slot 1 was filled.
        if (bindings[1] != null) {
            IncludedViewBinding.bind((View) bindings[1]);
        }
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from there.
        // invalidateAll then schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the flags under the lock, so an invalidateAll that arrives concurrently
        // is either seen here or triggers another pass. With no bound expressions, nothing else
        // happens.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
