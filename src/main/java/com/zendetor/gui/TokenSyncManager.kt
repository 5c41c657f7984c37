/*
 * Refreshes the wallet's tokens for the current chain and, on EVM chains, makes sure each
 * configured SPL token has a stored row. On EVM chains, the token addresses already stored for the
 * wallet, minus the native entry, plus the addresses configured in FeatureFlags2, are passed to
 * the EVM token query. Solana chains only query all tokens and return. After the EVM query, each
 * configured SPL token that is found in the SPL table but is missing from the wallet's token table
 * is inserted with a zero balance.
 */
package com.zendetor.gui

import com.zendetor.api.evm
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.api.solana
import com.zendetor.base.ParticleNetwork
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

internal object TokenSyncManager {
    suspend fun syncTokens() {
        if (ParticleNetwork.isEvmChain()) {
            val tokenList: MutableList<String> = ArrayList()
            val allTokenInfo = DBService.getTokenInfoDao().getAllTokenInfo(
                ParticleNetwork.getWalletAddress(),
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId()
            )
            for (tokenInfo in allTokenInfo) {
                // The entry whose address is "native" is left out, so only non-native addresses go
                // to the query.
                if (tokenInfo.tokenInfo.address != "native") {
                    tokenList.add(tokenInfo.tokenInfo.address)
                }
            }

            if (FeatureFlags2.isSplTokenEnabled()) {
                tokenList.addAll(FeatureFlags2.splTokenAddresses)
            }
            // Addresses from the flags are appended as they are, so one that is already stored can
            // appear twice in the list.
            if (!FeatureFlags2.evmTokenAddresses.isEmpty()) {
                tokenList.addAll(FeatureFlags2.evmTokenAddresses)
            }

            ParticleNetwork.evm.getTokensAndNFTsWithTokenAddress(ParticleNetwork.getWalletAddress(), tokenList)
        } else {
            ParticleNetwork.solana.getTokensAndNFTs(ParticleNetwork.getWalletAddress())
            // Solana chains stop here, so the SPL insert step below runs only on EVM chains.
            return
        }

        if (!FeatureFlags2.isSplTokenEnabled()) {
            return
        }
        val splTokens: MutableList<SplToken> = ArrayList()
        for (address in FeatureFlags2.splTokenAddresses) {
            val splToken = DBService.getSplTokenDao().getSplToken(
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                address
            )
            // Configured addresses with no row in the SPL table are skipped.
            if (splToken != null) {
                splTokens.add(splToken)
            }
        }

        if (splTokens.isEmpty()) {
            return
        }
        // Store a zero-balance entry for every known token the wallet has no record of yet
        for (splToken in splTokens) {
            val tokenInfo = DBService.getTokenInfoDao().getWalletTokenByAddress(
                ParticleNetwork.getWalletAddress(),
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                splToken.address
            )
            // Existing rows are left untouched, so their stored balances are not overwritten.
            if (tokenInfo == null) {
                // The last field is 10 to the power of decimals as a BigInteger, e.g. 6 decimals
                // gives 1000000.
                DBService.getTokenInfoDao().insert(
                    TokenInfo(
                        ParticleNetwork.getWalletAddress(),
                        ParticleNetwork.getChainName(),
                        ParticleNetwork.getChainId(),
                        splToken.address,
                        splToken.symbol,
                        BigInteger.valueOf(0),
                        splToken.decimals,
                        1,
                        System.currentTimeMillis(),
                        BigDecimal.valueOf(10.0.pow(splToken.decimals)).toBigInteger()
                    )
                )
            }
        }
    }
}
