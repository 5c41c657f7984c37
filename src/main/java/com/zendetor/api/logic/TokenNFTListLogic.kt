/*
 * Fetches a wallet's tokens and NFTs for the current chain from the server and mirrors them into
 * the local Room database. updateTokenNFTInfo drives the sync: getTokenNFTList picks the Solana or
 * EVM client and drops a reply for another chain, updateTokenInfo rebuilds the native row, records
 * token metadata, refreshes and inserts balances and zeroes tokens the server no longer lists,
 * then updateNftInfo replaces the NFT table and rates are refreshed. addCustomToken adds tokens by
 * address on request. Each step reads chain name and id from ParticleNetwork again rather than
 * taking them as parameters.
 */
package com.zendetor.api.logic

import android.text.TextUtils
import androidx.room.withTransaction
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.db.DBMananger
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.infrastructure.net.data.resp.Token
import com.zendetor.api.infrastructure.net.data.resp.TokenResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import java.math.BigDecimal
import java.math.BigInteger

internal object TokenNFTListLogic {
    /**
     * 拉取后台token 列表
     */
    private suspend fun getTokenNFTList(
        address: String,
        tokenAddresses: List<String> = listOf()
    ): TokenResult? {
        // Every non-EVM chain goes to the Solana client, which is not given tokenAddresses.
        val result = if (!ParticleNetwork.isEvmChain()) {
            ParticleNetwork.getSolana()
                .getTokensAndNFTsFromServer(address)
        } else {
            ParticleNetwork.getEvm()
                .getTokensAndNFTsFromServer(address, tokenAddresses)
        }

        val chainId = ParticleNetwork.getChainId()
        // A reply for a different chain id than the current one, for example if the chain changed
        // while the request ran, yields null so the caller writes nothing.
        if (chainId != result.chainId) {
            return null
        }

        return result.result
    }

    /**
     * Used as the token address of the chain's native coin in both the wallet token table and the
     * metadata table; updateTokenInfo uses it to keep the native row out of zeroing.
     */
    val NATIVE = "native"

    /**
     * Larger than any System.currentTimeMillis() stored by addCustomToken, so the native row always
     * holds the greatest value in this column. Server-listed tokens get 0L in updateTokenInfo.
     */
    val maxTime = 9000000000000L

    /**
     * 初始化原生的 token 信息
     */
    private suspend fun initNative(address: String, tokenResult: TokenResult) {
        val nativeBalance = tokenResult.native
        // The last argument is 10^decimals, e.g. decimals 18 gives 1000000000000000000.
        val tokenInfo = TokenInfo(
            address,
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            NATIVE,
            ParticleNetwork.getChainInfo().chainName.symbol,
            nativeBalance,
            ParticleNetwork.getChainInfo().decimals,
            1,
            maxTime,
            BigDecimal.valueOf(
                Math.pow(
                    10.0,
                    ParticleNetwork.getChainInfo().decimals.toDouble()
                )
            ).toBigInteger()
        )

        // Delete before insert so each wallet and chain keeps a single native row, rebuilt from
        // the latest balance; in one transaction, so no reader finds the wallet without it.
        DBMananger.database.withTransaction {
            DBService.getTokenInfoDao()
                .deleteToken(
                    address,
                    ParticleNetwork.getChainName(),
                    ParticleNetwork.getChainId(),
                    NATIVE
                )
            // insert tokenInfo
            DBService.getTokenInfoDao().insert(tokenInfo)
        }

        // Unlike splTokenCheck there is no existence check here; the chain symbol serves as both
        // symbol and name, and the image is empty.
        val splToken = SplToken(
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            NATIVE,
            ParticleNetwork.getChainInfo().chainName.symbol,
            ParticleNetwork.getChainInfo().decimals,
            ParticleNetwork.getChainInfo().chainName.symbol,
            ""
        )
        DBService.getSplTokenDao().insert(splToken)
    }

    /**
     * Inserts metadata for a server token only when the chain has no row for its address yet, so
     * stored symbol, name and image are never overwritten; the key is token.address on every
     * chain.
     */
    private suspend fun splTokenCheck(token: Token) {
        val splTokenDao = DBService.getSplTokenDao()
        val isAddressExist = splTokenDao.isAddressExist(
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            token.address
        )
        if (isAddressExist) return
        val splToken = SplToken(
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            token.address,
            token.symbol ?: "",
            token.decimals,
            token.name ?: "",
            token.image ?: ""
        )
        DBService.getSplTokenDao().insert(splToken)
    }

    /**

     *  @description  从后台拉取nft信息并更新到本地数据库

     */
    private suspend fun updateNftInfo(result: TokenResult) {
        // Any exception while building the list is caught and printed, so updateTokenNFTInfo still
        // goes on to refresh rates.
        try {
            val nativeData = result.nfts
            // An empty list clears the whole NFT table; deleteAll is called with no chain or
            // wallet argument.
            if (nativeData.size <= 0) {
                DBService.getNftInfoDao().deleteAll()
                return
            }

            val isEvm = ParticleNetwork.isEvmChain()
            val nftInfoList = ArrayList<NftInfo>()
            for (item in nativeData) {
                // On EVM the link comes from data.external_url, else data.external_link; otherwise
                // from the metadata's uri data; a null result becomes an empty string.
                val externalUrl = if (isEvm) {
                    item.data?.external_url
                        ?: item.data?.external_link
                } else {
                    item.metadata?.data?.uriData?.external_url
                } ?: ""
                // A missing address (EVM) or mint throws here. The catch
                // then skips the delete below, so the old rows stay.
                val address = if (ParticleNetwork.isEvmChain()) {
                    item.address!!
                } else {
                    item.mint!!
                }
                // The top-level image wins when non-empty; otherwise the chain-specific nested
                // image, otherwise an empty string.
                val cover = if (TextUtils.isEmpty(item.image)) {
                    if (isEvm) {
                        item.data?.image
                    } else {
                        item.metadata?.data?.uriData?.image
                    } ?: ""
                } else {
                    item.image!!
                }
                // Seller fee and description are read from the metadata path on every chain, so on
                // EVM they are null unless metadata is set.
                nftInfoList.add(
                    NftInfo(
                        ParticleNetwork.getChainName(),
                        ParticleNetwork.getChainId(),
                        address,
                        cover,
                        item.symbol ?: "",
                        item.name,
                        item.metadata?.data?.uriData?.seller_fee_basis_points,
                        item.metadata?.data?.uriData?.description,
                        externalUrl,
                        if (isEvm) {
                            // EVM reads the animation URL from data; other chains read it from the
                            // metadata's uri data.
                            item.data?.animation_url
                        } else {
                            item.metadata?.data?.uriData?.animation_url
                        },
                        item.metadata,
                        item.data,
                        item.isSemiFungible,
                        item.tokenId ?: address,
                        item.tokenBalance
                    )
                )
            }
            // Replace all rows only after the whole list was built, so a failure above never
            // leaves the table half written; in one transaction, so no reader finds it empty.
            if (nftInfoList.isNotEmpty()) {
                DBMananger.database.withTransaction {
                    DBService.getNftInfoDao().deleteAll()
                    DBService.getNftInfoDao().insertAll(nftInfoList)
                }
            }
            LogUtils.d("update local NFT data success")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     *  @description  从后台拉取token信息并更新到本地数据库
     */
    private suspend fun updateTokenInfo(
        address: String, tokenResult: TokenResult, isOverwriteSelected: Boolean
    ) {
        // Exceptions, including any from initNative, are caught and printed, so updateTokenNFTInfo
        // still runs the NFT update and rates afterwards.
        try {
            val tokens = tokenResult.tokens
            // The native row is rebuilt first, before any server token is handled.
            initNative(address, tokenResult)

            val isEvm = ParticleNetwork.isEvmChain()
            val updateTokenInfoList = ArrayList<TokenInfo>()
            val addTokenInfoList = ArrayList<TokenInfo>()
            val unionTokenInfoList = ArrayList<TokenInfo>()
            // For each token: ensure its metadata row, then look up this wallet's existing row by
            // contract address on EVM or mint otherwise.
            tokens.forEach {
                splTokenCheck(it)
                val walletTokenInfo =
                    DBService.getTokenInfoDao()
                        .getWalletTokenByAddress(
                            address,
                            ParticleNetwork.getChainName(),
                            ParticleNetwork.getChainId(),
                            if (isEvm) it.address else it.mint
                        )
                if (walletTokenInfo != null) {
                    // Only the amount of an existing row is replaced; its other fields, such as
                    // the stored time, stay as they were.
                    walletTokenInfo.amount = (it.amount)
                    updateTokenInfoList.add(walletTokenInfo)
                } else {
                    // For a new token the fourth argument picks the contract address on EVM and
                    // the mint otherwise, matching the lookup above.
                    val tokenInfo = TokenInfo(
                        address,
                        ParticleNetwork.getChainName(),
                        ParticleNetwork.getChainId(),
                        if (isEvm) it.address else it.mint,
                        it.symbol,
                        it.amount,
                        it.decimals,
                        1,
                        0L,
                        BigDecimal.valueOf(
                            Math.pow(
                                10.0,
                                it.decimals.toDouble()
                            )
                        ).toBigInteger()
                    )
                    addTokenInfoList.add(tokenInfo)
                }
            }
            if (updateTokenInfoList.isNotEmpty()) {
                DBService.getTokenInfoDao().updateAll(updateTokenInfoList)
            }
            // The union collects every row the server reported, updated and new alike, to find the
            // displayed rows it did not report.
            unionTokenInfoList.addAll(updateTokenInfoList)
            if (addTokenInfoList.isNotEmpty()) {
                DBService.getTokenInfoDao().insertAll(addTokenInfoList)
            }
            unionTokenInfoList.addAll(addTokenInfoList)
            // 将不存在的token 的余额更新为0
            val currentTokenInfoList =
                DBService.getTokenInfoDao()
                    .getAllDisplayed(
                        address,
                        ParticleNetwork.getChainName(),
                        ParticleNetwork.getChainId()
                    )
            // removeAll matches by equals, so a displayed row drops out only when it equals a row
            // in the union. Example: displayed native, USDC and DAI, server returned USDC only;
            // native and DAI remain, DAI's amount becomes 0, native keeps the balance initNative
            // just wrote, and both go to updateAll.
            val needUpdateZeroTokenInfoList =
                java.util.ArrayList(currentTokenInfoList)
            needUpdateZeroTokenInfoList.removeAll(unionTokenInfoList)
            if (needUpdateZeroTokenInfoList.isNotEmpty()) {
                for (info in needUpdateZeroTokenInfoList) {
                    // The native row is never reported in tokens, so it would always land here;
                    // skipping it keeps the balance written by initNative.
                    if (info.address != NATIVE) {
                        info.amount = java.math.BigInteger.valueOf(0)
                    }
                }
                DBService.getTokenInfoDao().updateAll(needUpdateZeroTokenInfoList)
            }
            LogUtils.d("update local token success")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the given token addresses on the server and, for each returned item, stores its
     * metadata and a wallet row stamped with the current time. Returns the addresses stored, in
     * reply order; addresses the server did not return are absent. BigInteger of the amount string
     * throws on a non-integer amount, which reaches the caller after earlier items were already
     * written.
     */
    suspend fun addCustomToken(
        address: String,
        tokenAddresses: List<String>
    ): List<String> {
        val result = if (!ParticleNetwork.isEvmChain()) {
            ParticleNetwork.getSolana()
                .getTokensByTokenAddresses(address, tokenAddresses)
        } else {
            ParticleNetwork.getEvm()
                .getTokensByTokenAddresses(address, tokenAddresses)
        }

        // Filled only after both inserts for an item ran, so it lists just the tokens fully
        // written.
        val successAddressList = arrayListOf<String>()
        for (item in result.result) {
            DBService.getSplTokenDao().insert(
                SplToken(
                    ParticleNetwork.getChainName(),
                    ParticleNetwork.getChainId(),
                    item.address,
                    item.symbol,
                    item.decimals,
                    item.name,
                    item.image
                )
            )
            // The last constructor argument is 10^decimals, e.g. decimals 6 gives 1000000.
            val tokenInfo = TokenInfo(
                address,
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                item.address,
                item.symbol,
                BigInteger(item.amount),
                item.decimals,
                1,
                System.currentTimeMillis(),
                BigDecimal.valueOf(
                    Math.pow(
                        10.0,
                        item.decimals.toDouble()
                    )
                ).toBigInteger()
            )
            DBService.getTokenInfoDao().insert(tokenInfo)
            successAddressList.add(item.address)
        }

        return successAddressList
    }

    /**
     * Entry point for a full sync: a null reply returns before any database write or rate refresh;
     * otherwise tokens, then NFTs, then rates run in that order.
     */
    suspend fun updateTokenNFTInfo(
        address: String,
        isOverwriteSelected: Boolean,
        tokenAddresses: List<String> = listOf()
    ) {
        val result = getTokenNFTList(address, tokenAddresses) ?: return
        updateTokenInfo(address, result, isOverwriteSelected)
        updateNftInfo(result)
        // Runs even when the token or NFT step failed, since both catch their own exceptions.
        RatesLogic.updateRates(address)
    }
}
