package com.zendetor.gui.ui.token_detail.evm

import android.os.Parcelable
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.R
import com.zendetor.gui.TokenTransDetailEvmBinding
import com.zendetor.gui.TransInfoBindings
import com.zendetor.gui.formatAmount
import com.zendetor.gui.hexToBigInteger
import java.math.BigInteger

/**
 * Detail of one EVM transaction: status, time and hash come from the binding; amount, addresses,
 * network fee, total (value + fee, in the native coin) and nonce are set here. The hex values are
 * the chain's wei and nonce as the transaction list stores them.
 */
class WalletTokenTransDetailEvmActivity :
    BaseBindingActivity<TokenTransDetailEvmBinding>(R.layout.pn_activity_wallet_token_trans_detail_evm) {

    lateinit var transInfo: TransInfoEvm

    override fun initView() {
        // The list puts the row under "key"; without it this throws, like the Solana detail.
        transInfo = intent.getParcelableExtra<Parcelable>("key") as TransInfoEvm
        binding.setTransInfo(transInfo)
        TransInfoBindings.bindAmount(binding.tvAmount, transInfo, 9)
        binding.tvFrom.text = transInfo.from
        binding.tvTo.text = transInfo.to
        val symbol = " " + ParticleNetwork.getChainInfo().chainName.symbol
        val decimals = ParticleNetwork.getChainInfo().decimals
        binding.tvNetworkFee.text = transInfo.fees?.let { it.formatAmount(decimals) + symbol }
        val total = hexOrZero(transInfo.value).add(hexOrZero(transInfo.fees))
        binding.tvTotal.text = FormatUtils2.formatAmount(total, decimals, "", symbol, 9)
        binding.tvNonce.text = transInfo.nonce?.hexToBigInteger()?.toString()
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun hexOrZero(hex: String?): BigInteger =
        if (hex == null || hex.length < 3) BigInteger.ZERO else hex.hexToBigInteger()
}
