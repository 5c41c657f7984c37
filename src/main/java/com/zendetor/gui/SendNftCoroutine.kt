/*
 * Builds an EVM NFT transfer from the send fragment's fields and signs and sends it through the
 * wallet's connect adapter, with NftSendCallback reporting the result.
 */
package com.zendetor.gui

import com.evm.adapter.EVMConnectAdapter
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailSendFragment
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.utils.WalletUtils
import java.math.BigInteger

suspend fun EvmWalletNftDetailSendFragment.sendNft(mode: GasFeeMode) {
    val isSemi = nftInfo?.isSemiFungible ?: false
    // Throws if nftInfo is null.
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
        // ERC-721 moves one token and its amount field stays empty
        binding.etAmount.text.toString().toBigIntegerOrNull() ?: BigInteger.ONE
    )
    // Throws if ParticleWallet.wallet is null.
    val adapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
    // Any other adapter type calls onSendFailed, but the send below is still tried whenever the
    // adapter is not null.
    if (adapter !is ParticleConnectAdapter && adapter !is EVMConnectAdapter) {
        onSendFailed()
    }
    // A null adapter skips sending, so neither callback method runs.
    adapter?.signAndSendTransaction(ParticleNetwork.getWalletAddress(), tx, NftSendCallback(this))
}
