/*
 * Keeps process-wide connection state: the app context, the current chain, the dApp metadata, the
 * chain info and a debug flag, all set together by init. Reads of chainId, chainType, redirectUrl
 * and the credentials need init to have run first, because the lateinit fields throw if read
 * before it. setChain replaces the current chain and then notifies each registered
 * ChainChangeCallback. handleRedirectResult stores a single redirect handler for internal code to
 * invoke.
 */
package com.alvalix.common

import android.content.Context
import android.net.Uri
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.DAppMetadata
import com.alvalix.common.utils.AppUtils
import com.alvalix.common.utils.Base64Utils
import com.alvalix.common.utils.PrefUtils
import com.zendetor.base.ChainInfo
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object ConnectManager {
    lateinit var context: Context
        private set
    lateinit var chain: Chain
        private set
    lateinit var dAppData: DAppMetadata
        private set
    lateinit var chainInfo: ChainInfo
    var isDebug: Boolean = false
        private set

    val chainId get() = ConnectManager.chain.id

    val chainType get() = ConnectManager.chain.type

    // The Java-style forms some adapters call.
    @JvmName("chainTypeOf") fun getChainType(): ChainType = chainType
    /**
     * These renamed JVM names avoid a clash with the getters and setters Kotlin already generates
     * for the chainType, context and chainInfo properties.
     */
    @JvmName("contextOf") fun getContext(): Context = context
    @JvmName("updateChainInfo") fun setChainInfo(chainInfo: ChainInfo) { this.chainInfo = chainInfo }

    val redirectUrl: String
        get() = "connect${AppUtils.getMetaData(context, "particle.network.app_id")}://"

    /**
     * Joins the project id and client key with a colon, encodes the bytes with Base64Utils and
     * adds the Basic prefix used for HTTP Basic authorization; the value is recomputed on every
     * read.
     */
    val particleBasicCredentials: String
        get() {
            val primaryCredential =
                "${AppUtils.getMetaData(context, "particle.network.project_id")}:${
                    AppUtils.getMetaData(context, "particle.network.project_client_key")
                }"
            val data = primaryCredential.toByteArray()
            val encodedBytes = Base64Utils.encode(data)
            return "Basic $encodedBytes"
        }

    /**
     * Backed by a ConcurrentHashMap, so callbacks can be added or removed while setChain iterates
     * over them; registering the same callback twice keeps a single entry.
     */
    private val chainCallbacks: MutableSet<ChainChangeCallback> =
        Collections.newSetFromMap(ConcurrentHashMap<ChainChangeCallback, Boolean>())

    /**
     * Set only by handleRedirectResult, so each call replaces the previous handler.
     */
    internal var redirectCallback: ((Uri) -> Unit)? = null
    fun init(
        context: Context,
        chainInfo: ChainInfo,
        chain: Chain,
        dAppData: DAppMetadata,
        isDebug: Boolean = false,
    ) {
        this.context = context
        this.chain = chain
        this.dAppData = dAppData
        this.chainInfo = chainInfo
        // PrefUtils is given the same context here.
        PrefUtils.init(context)
        this.isDebug = isDebug
    }

    fun handleRedirectResult(callback: (Uri) -> Unit) {
        redirectCallback = callback
    }

    fun addChainChangeCallback(cb: ChainChangeCallback) {
        chainCallbacks.add(cb)
    }

    fun clearChainChangeCallbacks() {
        chainCallbacks.clear()
    }

    fun removeChainChangeCallback(cb: ChainChangeCallback) {
        chainCallbacks.remove(cb)
    }

    /**
     * Notifies only when the id or the type differs, so the same id on another ChainType still
     * counts as a change; the comparison reads the old chain, so init must have run first.
     */
    fun setChain(chain: Chain) {
        if (ConnectManager.chain.id != chain.id || ConnectManager.chain.type != chain.type) {
            ConnectManager.chain = chain
            chainCallbacks.forEach {
                // A failing callback is logged and skipped, so the remaining callbacks still
                // receive the new chain.
                try {
                    it.onChainChange(ConnectManager.chain)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
