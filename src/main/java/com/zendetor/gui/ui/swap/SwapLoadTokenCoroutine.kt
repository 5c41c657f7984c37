/*
 * Looks up a token by address in the local database and installs it as one side of a swap. Native
 * tokens come from the token-info join keyed by wallet address, chain name and chain id. Other
 * tokens come from the SPL token table, keyed by chain name and chain id only. The to side ends by
 * resetting the countdown and amounts, while the from side clears the typed amount and updates the
 * fiat value.
 */
package com.zendetor.gui.ui.swap

import android.text.TextUtils
import coil.imageLoader
import coil.request.ImageRequest
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.HexNumberUtils
import com.zendetor.gui.R
import com.zendetor.gui.TokenDisplay
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.utils.Constants

/**
 * Loads the token at [tokenAddress] from the local database, sets it as the
 * to-token ([isToToken]) or from-token of [activity] and refreshes the views.
 */
suspend fun loadToken(isToToken: Boolean, tokenAddress: String, activity: SwapActivity) {
    // isToToken decides which view-model slot is written and which icon view is used: bottom views
    // for the to side, top views for the from side.
    if (isToToken) {
        if (HexNumberUtils.isNativeToken(tokenAddress)) {
            // The !! throws NullPointerException when no row matches, so the address must already
            // be stored for the current wallet and chain.
            val tokenInfo = DBService.getTokenInfoDao()
                .getTokenInfoJoinByAddress(
                    getWalletAddress(ParticleNetwork),
                    ParticleNetwork.getChainName(),
                    ParticleNetwork.getChainId(),
                    tokenAddress
                )!!
            // In the native branches, the icon is only computed and stored. Unlike the SPL
            // branches, nothing is enqueued into an image view here.
            val icon = TokenDisplay.loadTokenIcon(tokenInfo, null)
            // tokenSymbol!! also throws if the stored symbol is null.
            activity.swapViewModel.toToken = SwapActivity.SwapTokenInfo(
                tokenAddress,
                tokenInfo.tokenInfo.tokenSymbol!!,
                icon,
                tokenInfo.tokenInfo.decimals
            )
            activity.updateBottomToken()
            // On the to side, both branches also reset the amounts.
            activity.resetCountdown()
            activity.resetAmounts()
        } else {
            // The same rule applies here: a missing SPL row for this chain throws at the !!.
            val splToken = DBService.getSplTokenDao()
                .getSplToken(ParticleNetwork.getChainName(), ParticleNetwork.getChainId(), tokenAddress)!!
            // icon ends up as either an Int drawable ID or a String URL. It is typed Any because
            // the same value goes to Coil and to SwapTokenInfo.
            val icon: Any
            val iconView = activity.binding.ivBottomTokenIcon
            // TextUtils.isEmpty is true for both null and "", so either case falls back to a local
            // icon.
            if (TextUtils.isEmpty(splToken.logoURI)) {
                // An address equal to Constants.NATIVE gets the chain icon. Any other address
                // without a logo gets the generic token drawable.
                if (splToken.address.equals(Constants.NATIVE)) {
                    icon = ChainWalletHelper.getChainIconId(null)
                    // Coil loads the image asynchronously, so the view model below is set before
                    // the icon appears.
                    iconView.context.imageLoader.enqueue(
                        ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                    )
                } else {
                    icon = R.drawable.pn_ic_token_normal
                    iconView.context.imageLoader.enqueue(
                        ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                    )
                }
            } else {
                icon = splToken.logoURI
                iconView.context.imageLoader.enqueue(
                    ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                )
            }
            activity.swapViewModel.toToken =
                SwapActivity.SwapTokenInfo(tokenAddress, splToken.symbol, icon, splToken.decimals)
            activity.updateBottomToken()
            activity.resetCountdown()
            activity.resetAmounts()
        }
    } else {
        // The from side mirrors the to side but writes fromToken and targets the top views.
        if (HexNumberUtils.isNativeToken(tokenAddress)) {
            val tokenInfo = DBService.getTokenInfoDao().getTokenInfoJoinByAddress(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                tokenAddress
            )!!
            // The symbol goes through TokenDisplay.getTokenSymbol, so this branch has no null
            // assertion on the symbol.
            val symbol = TokenDisplay.getTokenSymbol(tokenInfo)
            val icon = TokenDisplay.loadTokenIcon(tokenInfo, null)
            activity.swapViewModel.fromToken =
                SwapActivity.SwapTokenInfo(tokenAddress, symbol, icon, tokenInfo.tokenInfo.decimals)
            activity.updateTopToken()
            // The top amount is cleared. Unlike the to side, the countdown and amounts are not
            // reset here.
            activity.binding.etTopAmount.setText("")
            // The bottom token view is redrawn after a from-side change as well.
            activity.updateBottomToken()
            activity.updateFiatValue()
        } else {
            val splToken = DBService.getSplTokenDao()
                .getSplToken(ParticleNetwork.getChainName(), ParticleNetwork.getChainId(), tokenAddress)!!
            val icon: Any
            // ivTopTokenIcon is the from-side counterpart of ivBottomTokenIcon used above.
            val iconView = activity.binding.ivTopTokenIcon
            if (TextUtils.isEmpty(splToken.logoURI)) {
                if (splToken.address.equals(Constants.NATIVE)) {
                    icon = ChainWalletHelper.getChainIconId(null)
                    iconView.context.imageLoader.enqueue(
                        ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                    )
                } else {
                    icon = R.drawable.pn_ic_token_normal
                    iconView.context.imageLoader.enqueue(
                        ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                    )
                }
            } else {
                icon = splToken.logoURI
                iconView.context.imageLoader.enqueue(
                    ImageRequest.Builder(iconView.context).data(icon).target(iconView).build()
                )
            }
            activity.swapViewModel.fromToken =
                SwapActivity.SwapTokenInfo(tokenAddress, splToken.symbol, icon, splToken.decimals)
            activity.updateTopToken()
            activity.binding.etTopAmount.setText("")
            activity.updateBottomToken()
            activity.updateFiatValue()
        }
    }
}
