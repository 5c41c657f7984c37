/*
 * Turns a fetched token list into SplToken rows, each tagged with the current chain name, and
 * stores them with a single insertAll call. Logos that are not SVG get the image-processing query
 * appended.
 */
package com.zendetor.api.service

import android.text.TextUtils
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.net.data.resp.SplTokenList
import com.zendetor.base.ParticleNetwork

object SplTokenService {


    val oosProcess = "?x-oss-process=image/resize,w_200,h_200,limit_0/circle,r_100/format,webp"

    /**
     * A plain suffix match that is case-sensitive, so "logo.SVG" counts as not SVG and gets the
     * suffix.
     */
    private fun isSvg(url: String): Boolean {
        return url.endsWith("svg")
    }

    suspend fun insertSplToken(allTokens: SplTokenList) {
        val tokens = mutableListOf<SplToken>()


        allTokens.tokens.forEach {
            // A null or empty logoURI leaves logo as "". "a.png" becomes "a.png" followed by
            // oosProcess, while "a.svg" is kept as it is.
            var logo = ""
            if (!TextUtils.isEmpty(it.logoURI)) {
                logo = if (!isSvg(it.logoURI)) {
                    it.logoURI + oosProcess
                } else {
                    it.logoURI
                }
            }
            val token = SplToken(
                chainName = ParticleNetwork.getChainName(),
                chainId = it.chainId,
                address = it.address,
                symbol = it.symbol,
                decimals = it.decimals,
                name = it.name,
                logoURI = logo
            )
            tokens.add(token)
        }
        // Runs even for an empty list, passing an empty batch.
        DBService.splTokenDao.insertAll(tokens)
    }
}
