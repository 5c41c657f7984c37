/*
 * Binds the EVM token detail layout and two variables, the joined token record and the view model,
 * and loads the token icon from the record. mapBindings fills thirteen slots: eleven go to the
 * superclass, and slot 4 is kept here as tokenIcon. Each setter stores its value, sets its own
 * dirty bit, announces the change and requests a rebind. executeBindings then decides from the
 * collected bits whether the icon needs loading.
 */
package com.zendetor.gui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class PnFragmentWalletTokenDetailEvmBinding extends WalletTokenDetailEvmBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.tvSymbol, 2);
    sViewsWithIds.put(R.id.ivOpt, 3);
    sViewsWithIds.put(R.id.iv_token_icon, 4);
    sViewsWithIds.put(R.id.tvAmount, 5);
    sViewsWithIds.put(R.id.tvUsd, 6);
    sViewsWithIds.put(R.id.btnSend, 7);
    sViewsWithIds.put(R.id.btnReceive, 8);
    sViewsWithIds.put(R.id.btnBuy, 9);
    sViewsWithIds.put(R.id.btnSwap, 10);
    sViewsWithIds.put(R.id.magicIndicator, 11);
    sViewsWithIds.put(R.id.viewPager, 12);
  }

  /**
   * Kept outside the superclass fields; executeBindings in this class is what writes to it.
   */
  @NonNull
  private final ImageView tokenIcon;

  public long mDirtyFlags = -1L;

  public PnFragmentWalletTokenDetailEvmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private PnFragmentWalletTokenDetailEvmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[9]
        , (AppCompatButton) bindings[8]
        , (AppCompatButton) bindings[7]
        , (AppCompatButton) bindings[10]
        , (ImageView) bindings[1]
        , (AppCompatImageView) bindings[3]
        , (MagicIndicator) bindings[11]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (TextView) bindings[2]
        , (ViewPager) bindings[12]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    this.tokenIcon = (ImageView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 marks a full invalidation; bit 0x1 belongs to tokenJoin and bit 0x2 to viewModel.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Routes id 17 to setTokenJoin and id 22 to setViewModel. The cast throws ClassCastException
    // if a value of another type arrives under either id.
    if (17 == variableId) {
      setTokenJoin((TokenInfoJoinSplTokenRates) variable);
    }
    else if (22 == variableId) {
      setViewModel((TokenDetailViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTokenJoin(@Nullable TokenInfoJoinSplTokenRates tokenJoin) {
    this.mTokenJoin = tokenJoin;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable TokenDetailViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Bit 0x2 lies outside the 0x5 mask in executeBindings, so setting only the view model
      // leaves the icon as it is.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TokenInfoJoinSplTokenRates tokenJoin = mTokenJoin;
    // Mask 0x5 takes tokenJoin changes and full invalidations. Flags 0x2 from setViewModel alone
    // give 0x2 & 0x5 = 0 and skip the icon, while 0x4 after construction or 0x1 after setTokenJoin
    // reload it.
    if ((dirtyFlags & 0x5L) != 0) {
      String logoURI = null;
      String address = null;
      // With a null record, both logoURI and address stay null and are still passed on, together
      // with the two drawables.
      if (tokenJoin != null) {
        logoURI = tokenJoin.getLogoURI();
        address = tokenJoin.getTokenInfo().getAddress();
      }
      // Passes the logo URL, two drawables resolved from the icon's own context, null, the token
      // address and false; loadImageUrl decides how each one is used.
      ImageBindingAdapters.loadImageUrl(this.tokenIcon, logoURI,
          AppCompatResources.getDrawable(this.tokenIcon.getContext(), R.drawable.pn_ic_placeholder_circle), null,
          AppCompatResources.getDrawable(this.tokenIcon.getContext(), R.drawable.pn_ic_token_normal), address, false);
    }
  }
}
