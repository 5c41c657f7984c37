/*
 * Looks up the stored native-token record for the current wallet address and chain, formats a
 * fixed amount at its rate as an "≈" fiat string, and posts that string to the view model's
 * addressData.
 */
package com.zendetor.gui

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import java.math.BigInteger

class NativeTokenRateUpdater(private val viewModel: TokenInfoViewModel) {
    suspend fun update(){
        val tokenInfo = DBService.tokenInfoDao.getTokenInfoJoinByAddress(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            Constants.NATIVE
        )
        // If no record is found, the rate is 0.0, so the string is still built and posted rather
        // than skipped.
        val rate = tokenInfo?.rate ?: 0.0
        val amount = FormatUtils2.formatRateAmount(
            rate,
            BigInteger.valueOf(Constants.solFreeAmount.toLong()),
            Constants.solDecimals,
            "≈",
            " " + ParticleNetwork.getCurrency(ParticleNetwork).symbol,
            Constants.solDecimals
        )
        viewModel.addressData.value = amount
    }
}
