/*
 * Abstract holder for the chain choice of a private-key import: two rows, one for EVM and one for
 * Solana, two mark images and a toolbar. A subclass passes the views to the constructor. The
 * constructor hands the component, root and local field count to ViewDataBinding and stores each
 * reference unchanged. It declares no bound variables.
 */
package com.zendetor.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the chain choice for a private-key import: EVM or Solana, each with its check mark.
 */
public abstract class PrivateKeyLoginSelectChainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView markDefaultChain;

  @NonNull
  public final ImageView markOtherChain;

  @NonNull
  public final RelativeLayout rlChainEvm;

  @NonNull
  public final RelativeLayout rlChainSol;

  @NonNull
  public final Toolbar toolbar;

  protected PrivateKeyLoginSelectChainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView markDefaultChain,
      ImageView markOtherChain,
      RelativeLayout rlChainEvm,
      RelativeLayout rlChainSol,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.markDefaultChain = markDefaultChain;
    this.markOtherChain = markOtherChain;
    this.rlChainEvm = rlChainEvm;
    this.rlChainSol = rlChainSol;
    this.toolbar = toolbar;
  }
}
