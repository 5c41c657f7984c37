/*
 * Builds the on-ramp purchase URL as query parameters on a fixed host and fills in missing values
 * from the current chain. The wallet address falls back to ParticleNetwork.getAddress(), which is
 * converted to Base58 on Tron. chainName falls back to a display name from getNetwork. The three
 * boolean flags, theme and language are always written, even when left at their defaults.
 */
package com.zendetor.network.utils

import android.net.Uri
import com.zendetor.base.ArbitrumChainId
import com.zendetor.base.ChainName
import com.zendetor.base.ParticleNetwork
import com.zendetor.network.ParticleNetworkAuth.getAddress

object UrlUtils {


    private fun getNetwork(): String? {
        return when {
            ParticleNetwork.getChainInfo().chainName == ChainName.Solana -> "Solana"
            ParticleNetwork.getChainInfo().chainName == ChainName.Ethereum -> "Ethereum"
            ParticleNetwork.getChainInfo().chainName == ChainName.BSC -> "Binance Smart Chain"
            // Arbitrum maps only for chain id One. Other Arbitrum ids, and chains not listed,
            // yield null, so no chainName parameter is sent.
            ParticleNetwork.getChainInfo().chainName == ChainName.Arbitrum && ParticleNetwork.getChainInfo().chainId == ArbitrumChainId.One -> "Arbitrum One"
            ParticleNetwork.getChainInfo().chainName == ChainName.Polygon -> "Polygon"
            ParticleNetwork.getChainInfo().chainName == ChainName.Tron -> "Tron"
            ParticleNetwork.getChainInfo().chainName == ChainName.Optimism -> "Optimism"
            else -> null
        }
    }

    fun getBuyUrl(
        walletAddress: String? = null,
        fiatCoin: String? = null,
        cryptoCoin: String? = null,
        amount: Int?,
        fixFiatCoin: Boolean = false,
        fixFiatAmt: Boolean = false,
        fixCryptoCoin: Boolean = false,
        theme: String = "light",
        language: String = "en-us",
        chainName: String? = null
    ): Uri {
        val builder = Uri.parse("https://ramp.wallet-service.example").buildUpon()
        builder.appendQueryParameter(
            "walletAddress",
            walletAddress ?: ParticleNetwork.getAddress().toTronBase58()
        )
        builder.appendQueryParameter("fiatCoin", fiatCoin ?: "usd")
        // A null fiatCoin becomes usd and a null cryptoCoin becomes eth.
        builder.appendQueryParameter("cryptoCoin", cryptoCoin ?: "eth")
        // A caller-supplied chainName is sent as given; otherwise getNetwork's name is sent, if
        // there is one.
        if (chainName != null) {
            builder.appendQueryParameter("chainName", chainName) ?: run {
                getNetwork()?.let {
                    builder.appendQueryParameter("chainName", it)
                }
            }
        } else {
            getNetwork()?.let {
                builder.appendQueryParameter("chainName", it)
            }
        }
        // amount is omitted when null; for example, 50 becomes amount=50.
        if (amount != null) {
            builder.appendQueryParameter("amount", amount.toString())
        }
        // For example, fixFiatCoin=false is still sent when the argument is left at its default.
        builder.appendQueryParameter("fixFiatCoin", fixFiatCoin.toString())
        builder.appendQueryParameter("fixFiatAmt", fixFiatAmt.toString())
        builder.appendQueryParameter("fixCryptoCoin", fixCryptoCoin.toString())
        builder.appendQueryParameter("theme", theme)
        builder.appendQueryParameter("language", language)
        return builder.build()
    }

}
