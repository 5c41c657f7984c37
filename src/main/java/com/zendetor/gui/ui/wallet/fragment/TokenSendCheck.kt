/*
 * Counts the displayed tokens stored for the current wallet address, chain name and chain id, and
 * opens the token-send screen only when that count is above zero.
 */
package com.zendetor.gui.ui.wallet.fragment

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.send.WalletSendParams
import com.zendetor.gui.utils.Constants

import java.math.BigInteger

class TokenSendCheck {

    suspend fun check() {
        val count = DBService.getTokenInfoDao().getAllDisplayedCount(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId()
        )
        if (count > 0) {
            // The send screen opens preset to the native token with a zero amount.
            val params = WalletSendParams(
                Constants.NATIVE,
                "",
                BigInteger.valueOf(0)
            )
            PNRouter.build(RouterPath.TokenSend, params).navigation()
        }
    }
}
