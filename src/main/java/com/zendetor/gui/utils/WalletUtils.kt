/*
 * Tracks which stored wallet is current and maps wallet types to connection adapters. The
 * selection lives in two places: the walletDao rows, and a Gson JSON copy under
 * KEY_WALLET_SELECTED in SPUtils. selectedWallet writes both, cleanSelectedWallet empties the
 * preference, and initWalletChain and isWalletLogin read only the preference, so they need no
 * coroutine. setWalletChain pushes a wallet's chain into ParticleNetwork, ParticleWallet and
 * ParticleConnect before recording it as selected, and logout deletes a wallet and may promote a
 * successor.
 */
package com.zendetor.gui.utils

import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.model.ChainType
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.ChainInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.CloseEvent
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.WalletTypeMapper
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.solana.adapter.SolanaConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import org.greenrobot.eventbus.EventBus

object WalletUtils {
    /**
     * Preference key whose value is either a Wallet serialized as JSON or an empty string, which
     * readers treat as no wallet selected.
     */
    val KEY_WALLET_SELECTED = "wallet_selected"
    /**
     * Calls updateSelectedStatus before saving the given wallet with isSelected set to 1, then
     * mirrors it into preferences so the synchronous readers below see the same wallet.
     */
    private suspend fun selectedWallet(wallet: Wallet) {
        DBService.walletDao.updateSelectedStatus()
        wallet.isSelected = 1
        DBService.walletDao.addWallet(wallet)

        SPUtils.getInstance().put(KEY_WALLET_SELECTED, GsonUtils.toJson(wallet))
    }

    /**
     * Stores an empty string rather than removing the key; initWalletChain and isWalletLogin both
     * treat an empty value as no selection.
     */
    fun cleanSelectedWallet() {
        SPUtils.getInstance().put(KEY_WALLET_SELECTED, "")
    }

    /**
     * Builds a Wallet on the current ParticleNetwork chain, with a name and type derived from the
     * adapter through WalletTypeMapper; the result is returned, not written to the DAO here.
     */
    suspend fun createSelectedWallet(address: String, adapter: IConnectAdapter): Wallet {
        var addr = address
        if (adapter is ParticleConnectAdapter) {
            // For the Particle adapter, stored PN_WALLET rows are removed first and the passed
            // address is replaced by ParticleNetwork's own address.
            DBService.walletDao.deleteWalletByType(WalletType.PN_WALLET.name)
            addr = ParticleNetwork.getAddress()
        }

        val wallet = Wallet.createWallet(
            addr,
            ParticleNetwork.chainInfo.chainName.toString(),
            ParticleNetwork.chainInfo.chainId.toString(),
            1,
            getWalletName(WalletTypeMapper.toWalletType(adapter)),
            WalletTypeMapper.toWalletType(adapter),
        )
        return wallet
    }

    fun getChainInfo(wallet: Wallet): ChainInfo {
        return ChainWalletHelper.createChainInfo(wallet.chainName, wallet.chainIdName)
    }

    /**
     * Each branch resolves with first, which throws NoSuchElementException when no registered
     * adapter matches. Built-in types match by adapter class, Phantom by a literal name in the
     * Solana list, and the other connect types by name in the EVM list.
     */
    fun getConnectAdapter(walletType: WalletType): IConnectAdapter {
        return when (walletType) {
            WalletType.PN_WALLET -> ParticleConnect.getAdapters()
                .first { it is ParticleConnectAdapter }

            WalletType.ETH_IMPORT -> ParticleConnect.getAdapters()
                .first { it is EVMConnectAdapter }

            WalletType.SOL_IMPORT -> ParticleConnect.getAdapters()
                .first { it is SolanaConnectAdapter }

            WalletType.CONNET_PHANTOM -> ParticleConnect.getAdapters(ChainType.Solana)
                .first { it.name == "Phantom" }

            WalletType.CONNET_RAINBOW -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == MobileWCWallet.Rainbow.name }

            WalletType.CONNET_TRUST -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == MobileWCWallet.Trust.name }

            WalletType.CONNET_BITKEEP -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == MobileWCWallet.BitKeep.name }

            WalletType.CONNET_IMTOKEN -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == MobileWCWallet.ImToken.name }

            WalletType.CONNET_METAMASK -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == MobileWCWallet.MetaMask.name }

            WalletType.CONNET_WALLET -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == "WalletConnect" }

            else -> ParticleConnect.getAdapters(ChainType.EVM)
                .first { it.name == walletType.name }
        }
    }

    suspend fun getCurrentWallet(): Wallet? {
        return DBService.walletDao.getSelectedWallet()
    }

    suspend fun getWallet(address: String, walletType: WalletType): Wallet? {
        return DBService.walletDao.getWallet(address, walletType.toString())
    }

    /**
     * Names are a localized prefix, the word for wallet, and a counter equal to the number of
     * stored wallets of that type plus one. For example, two stored ETH_IMPORT wallets give the
     * eth prefix, the wallet word and "3". PN_WALLET gets no counter, and unlisted types use the
     * raw enum name as their prefix.
     */
    suspend fun getWalletName(walletType: WalletType): String {
        val walletList =
            DBService.walletDao.getAllWalletsByType(type = walletType.toString())
        if (walletType == WalletType.PN_WALLET) {
            return ParticleNetwork.context.getString(R.string.pn_particle_prefix) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            )
        } else if (walletType == WalletType.SOL_IMPORT) {
            return ParticleNetwork.context.getString(R.string.pn_sol) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.ETH_IMPORT) {
            return ParticleNetwork.context.getString(R.string.pn_eth) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_METAMASK) {
            return ParticleNetwork.context.getString(R.string.pn_metamask) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_PHANTOM) {
            return ParticleNetwork.context.getString(R.string.pn_phantom) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_WALLET) {
            return ParticleNetwork.context.getString(R.string.pn_connect) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_RAINBOW) {
            return ParticleNetwork.context.getString(R.string.pn_rainbow) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_TRUST) {
            return ParticleNetwork.context.getString(R.string.pn_trust) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_BITKEEP) {
            return ParticleNetwork.context.getString(R.string.pn_bitkeep) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else if (walletType == WalletType.CONNET_IMTOKEN) {
            return ParticleNetwork.context.getString(R.string.pn_im_token) + " " + ParticleNetwork.context.getString(
                R.string.pn_wallet
            ) + " " + (walletList.size + 1)
        } else {
            return walletType.name + " " + ParticleNetwork.context.getString(R.string.pn_wallet) + " " + (walletList.size + 1)
        }
    }

    /**
     * Restores state from the preference copy only. It does nothing when the value is empty, and
     * unlike setWalletChain it does not call ParticleNetwork.setChainInfo or touch the DAO.
     */
    fun initWalletChain() {
        val str = SPUtils.getInstance().getString(KEY_WALLET_SELECTED)
        if (str.isNotEmpty()) {
            val wallet = GsonUtils.fromJson(str, Wallet::class.java)
            ParticleWallet.setWalletInfo(
                wallet
            )
            ParticleConnect.setChain(
                ChainWalletHelper.createChainInfo(
                    wallet.chainName,
                    wallet.chainIdName
                )
            )
        }
    }

    /**
     * True only when the preference is non-empty and Gson parses it as a Wallet without throwing;
     * the parsed value itself is not used.
     */
    fun isWalletLogin(): Boolean {
        val content = SPUtils.getInstance().getString(KEY_WALLET_SELECTED)
        if (TextUtils.isEmpty(content)) return false
        var wallet: Wallet? = null
        try {
            wallet = GsonUtils.fromJson(content, Wallet::class.java)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun logout(wallet: Wallet) {
        // The connected wallets are read before the deletion so the removed wallet's position is
        // known; indexOf relies on Wallet equality.
        val allWallet = DBService.walletDao.getConnectWallet(WalletType.values().map { it.name })
        val index = allWallet.indexOf(wallet)
        DBService.walletDao.deleteWallet(wallet.address, wallet.type.name)
        val list = allWallet.toMutableList()
        list.removeAt(index)
        // The key-value store is cleared on every logout, whether or not other wallets remain.
        DBService.kvDao.cleanAll()
        // When the last wallet is gone, the selection is cleared, an exit action is launched by
        // implicit intent, and a CloseEvent is posted. NEW_TASK is needed because the context used
        // to start the activity is not necessarily an activity.
        if (list.isEmpty()) {
            cleanSelectedWallet()
            try {
                val intent = Intent()
                intent.action = "network.particle.action.allwallet_exit"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ParticleNetwork.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            EventBus.getDefault().post(CloseEvent())
            return
        }
        // Removing a wallet that was not selected leaves the current selection unchanged.
        if (wallet.isSelected != 1) {
            return
        }
        // The successor is the wallet that moved into the removed slot, or the first one when the
        // removed wallet was last. With three wallets, removing index 0 selects the former second,
        // and removing index 2 selects list.first().
        val newWallet = if (list.size > index) list[index] else list.first()
        newWallet.isSelected = 1
        DBService.walletDao.updateWallet(newWallet)
        // Only the DAO row and ParticleWallet are updated here; the preference copy is not
        // rewritten on this path.
        ParticleWallet.setWallet(newWallet)
    }

    /**
     * Sets the chain on the network, then the wallet info, then the connect layer, and finally
     * persists the selection to both the DAO and the preferences.
     */
    suspend fun setWalletChain(wallet: Wallet) {
        val chainInfo = ChainWalletHelper.createChainInfo(wallet.chainName, wallet.chainIdName)
        ParticleNetwork.setChainInfo(chainInfo)
        ParticleWallet.setWalletInfo(wallet)
        ParticleConnect.setChain(chainInfo)
        selectedWallet(wallet)
    }

    /**
     * Only looks up the stored row, with the same query as getWallet; changing the selection is
     * left to the caller, for example through setWalletChain.
     */
    suspend fun switchWallet(address: String, walletType: WalletType): Wallet? {
        return DBService.walletDao.getWallet(address, walletType.toString())
    }

    /**
     * Type-keyed variant of the adapter overload. It swaps in ParticleNetwork's address for
     * PN_WALLET but deletes no existing rows.
     */
    suspend fun createSelectedWallet(address: String, walletType: WalletType): Wallet {
        var addr = address
        if (walletType == WalletType.PN_WALLET) {
            addr = ParticleNetwork.getAddress()
        }
        val wallet = Wallet.createWallet(
            addr,
            ParticleNetwork.chainInfo.chainName.toString(),
            ParticleNetwork.chainInfo.chainId.toString(),
            1,
            getWalletName(walletType),
            walletType
        )
        return wallet
    }

    fun getConnectAdapter(wallet: Wallet): IConnectAdapter {
        return getConnectAdapter(wallet.type)
    }
}
