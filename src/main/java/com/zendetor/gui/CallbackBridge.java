/*
 * Adapts a dialog listener to a fragment: confirming logs out the owner's wallet through a static
 * call, and cancelling does nothing.
 */
package com.zendetor.gui;

public final class CallbackBridge implements DialogActionListener {
  public final ChangeWalletNameFragment2 owner;
  
  public CallbackBridge(ChangeWalletNameFragment2 vm) {
    owner = vm;
  }
  
  @Override
  public void onConfirm() {
    ChangeWalletNameFragment2.logoutWallet(owner);
  }
  
  @Override
  public void onCancel() {
  }
}
