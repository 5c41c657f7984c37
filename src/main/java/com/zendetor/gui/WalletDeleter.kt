/*
 * Deletes a wallet and decides what comes next. If no wallets remain, it clears the selection,
 * fires the exit intent and posts CloseEvent. Otherwise it reports the deleted wallet to the
 * fragment's view model and dismisses the fragment, first selecting another wallet if the deleted
 * one was selected.
 */
package com.zendetor.gui

import android.content.Intent
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.gui.utils.WalletUtils
import org.greenrobot.eventbus.EventBus

class WalletDeleter(
    private val wallet: Wallet,
    private val fragment: ChangeWalletNameFragment2,
) {
    suspend fun delete() {
        val allWallType = WalletType.values()
        val allType = allWallType.map { it.name }
        // The list is read before the delete, so the wallet's position is known and the remaining
        // list can be built in memory.
        val mWallets = DBService.walletDao.getConnectWallet(allType)
        val index = mWallets.indexOf(wallet)

        DBService.walletDao.deleteWallet(wallet.address, wallet.type.name)

        val temp = mWallets.toMutableList()
        temp.removeAt(index)

        DBService.kvDao.cleanAll()

        if (temp.isEmpty()) {
            WalletUtils.cleanSelectedWallet()
            try {
                val intent = Intent()
                intent.action = "network.particle.action.allwallet_exit"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.requireContext().startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            EventBus.getDefault().post(CloseEvent())
            return
        }

        // If the deleted wallet was not the selected one, the current selection is left unchanged.
        if (wallet.isSelected != 1) {
            fragment.viewModel.deletedWallet.value = wallet
            fragment.dismissAllowingStateLoss()
            return
        }
        // The wallet that moved into the deleted slot is chosen. If the last wallet was removed,
        // the first one is used instead: deleting index 2 of 3 leaves size 2, so temp.first() is
        // picked.
        val showWallet = if (temp.size > index) {
            temp[index]
        } else {
            temp.first()
        }
        showWallet.isSelected = 1
        DBService.walletDao.updateWallet(showWallet)
        ParticleWallet.setWallet(showWallet)

        fragment.viewModel.deletedWallet.value = wallet
        fragment.dismissAllowingStateLoss()
    }
}

// removes the wallet and selects the next one (the name the wallet sheet calls it by)
suspend fun Wallet.refreshWallet(fragment: ChangeWalletNameFragment2) = WalletDeleter(this, fragment).delete()
