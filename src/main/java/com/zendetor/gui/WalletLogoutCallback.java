/*
 * Logout result handler that stops the loading animation and dismisses the loading dialog held by
 * LoadingDialog on either outcome. On success it also calls
 * ChangeWalletNameFragment2.refreshWallet with the owner fragment and the wallet.
 */
package com.zendetor.gui;

import android.graphics.drawable.AnimationDrawable;

import androidx.appcompat.app.AlertDialog;

import com.zendetor.api.infrastructure.db.table.Wallet;
import com.zendetor.network.service.FastLogoutCallBack;

    public final class WalletLogoutCallback implements FastLogoutCallBack {
        public final ChangeWalletNameFragment2 owner;
        public final Wallet wallet;

        public WalletLogoutCallback(ChangeWalletNameFragment2 owner, Wallet wallet) {
            this.owner = owner;
            this.wallet = wallet;
        }

        @Override
        public void failure() {
            // LoadingDialog exposes these as static fields that may be null, so each is checked
            // before it is used.
            AnimationDrawable animation = LoadingDialog.animation;
            if (animation != null) {
                animation.stop();
            }

            AlertDialog dialog = LoadingDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }

        }

        @Override
        public void success() {
            AnimationDrawable animation = LoadingDialog.animation;
            if (animation != null) {
                animation.stop();
            }

            AlertDialog dialog = LoadingDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            // Only success reaches this call; a failure leaves the wallet untouched.
            ChangeWalletNameFragment2.refreshWallet(this.owner, this.wallet);
        }
    }
