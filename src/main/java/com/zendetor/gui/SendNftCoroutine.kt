package com.zendetor.gui

import com.evm.adapter.EVMConnectAdapter
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailSendFragment
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.utils.WalletUtils
import java.math.BigInteger

/**
 * Builds an NFT transfer for the current wallet and hands it to the connect adapter; the outcome
 * arrives through NftSendCallback.
 */
suspend fun EvmWalletNftDetailSendFragment.sendNft(mode: GasFeeMode) {
    val isSemi = nftInfo?.isSemiFungible ?: false
    // Throws if nftInfo is null or the amount text is not a whole number that fits in a Long.
    val tx = TransactionBuilder2.buildNftTransaction(
        isSemi,
        mode,
        nftInfo!!.mint,
        ParticleNetwork.getWalletAddress(),
        binding.etAddress.getTextOrEmpty(),
        nftInfo!!.tokenId,
        selectedGasIndex,
        maxPriorityFee,
        maxFee,
        BigInteger.valueOf(
            binding.etAmount.text.toString().toLong()
        )
    )
    val adapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
    if (adapter !is ParticleConnectAdapter && adapter !is EVMConnectAdapter) {
        onSendFailed()
    }
    // A null adapter sends nothing and no callback fires.
    adapter?.signAndSendTransaction(ParticleNetwork.getWalletAddress(), tx, NftSendCallback(this))
}
