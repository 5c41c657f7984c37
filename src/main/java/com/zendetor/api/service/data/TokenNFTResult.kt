package com.zendetor.api.service.data

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.NftInfo

/**
 * A wallet's tokens (with prices) and NFTs on the current chain, as stored.
 */
data class TokenNFTResult(val tokens: List<TokenInfoJoinSplTokenRates>, val nfts: List<NftInfo>)
