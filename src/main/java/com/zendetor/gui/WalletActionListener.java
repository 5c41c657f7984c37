/*
 * Callbacks for a wallet list: a click on or deletion of a wallet at a position, and a refresh.
 */
package com.zendetor.gui;

import com.zendetor.api.infrastructure.db.table.Wallet;

public interface WalletActionListener {
    void onWalletClick(Wallet wallet, int position);

    void onWalletDelete(Wallet wallet, int position);

    void onRefresh();
}
