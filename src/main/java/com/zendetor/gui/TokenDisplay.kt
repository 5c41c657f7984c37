/*
 * Chooses the symbol text and icon shown for a token, trying native-chain values first, then the
 * token's own data, then placeholders.
 */
package com.zendetor.gui

import android.text.TextUtils
import android.widget.ImageView
import coil.load
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

object TokenDisplay {
    fun getTokenSymbol (tokenInfoJoinSplTokenRates: TokenInfoJoinSplTokenRates): String {
        var tokenSymbol: String
        // The checks run in order. The native token always gets the chain's symbol; any other
        // token uses its non-empty symbol; failing that, the first five address characters plus
        // "..." are used, so "0xAbCdEf" becomes "0xAbC...". An address of five characters or fewer
        // gives an empty string.
        if (tokenInfoJoinSplTokenRates.tokenInfo.address == Constants.NATIVE)
            tokenSymbol = ParticleNetwork.chainInfo.chainName.symbol
        else if (!TextUtils.isEmpty(tokenInfoJoinSplTokenRates.symbol))
            tokenSymbol = tokenInfoJoinSplTokenRates.symbol!!
        else if (tokenInfoJoinSplTokenRates.tokenInfo.address.length > 5) {
            tokenSymbol = tokenInfoJoinSplTokenRates.tokenInfo.address.substring(0, 5)
            tokenSymbol += "..."
        } else
            tokenSymbol = ""

        return tokenSymbol
    }

    /**
     * Returns the model it loaded, either a drawable ID or the logo URI, so callers get it even
     * when view is null.
     */
    fun loadTokenIcon(tokenInfo: TokenInfoJoinSplTokenRates, view: ImageView?): Any {
        if (TextUtils.isEmpty(tokenInfo.logoURI)) {
            var tokenIcon: Any
            if (tokenInfo.tokenInfo.address == Constants.NATIVE)
                tokenIcon = ChainWalletHelper.getChainIconId(null)
            else {
                tokenIcon = R.drawable.pn_ic_token_normal
            }
            view?.load(tokenIcon)
            return tokenIcon
        } else {
            view?.load(tokenInfo.logoURI)
            return tokenInfo.logoURI!!
        }
    }
}
