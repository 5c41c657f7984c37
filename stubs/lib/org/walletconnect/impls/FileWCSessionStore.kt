// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
package org.walletconnect.impls

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * WCSessionStore kept as one JSON object (handshake topic -> state) in a file; an empty file is an empty store.
 */
class FileWCSessionStore(private val file: File) : WCSessionStore {
    private val gson = Gson()
    private val type = object : TypeToken<MutableMap<String, WCSessionStore.State>>() {}.type

    @Synchronized
    private fun read(): MutableMap<String, WCSessionStore.State> =
        file.takeIf { it.exists() }?.readText()?.let { gson.fromJson<MutableMap<String, WCSessionStore.State>>(it, type) }
            ?: mutableMapOf()

    @Synchronized
    private fun update(change: (MutableMap<String, WCSessionStore.State>) -> Unit) {
        file.writeText(gson.toJson(read().also(change)))
    }

    override fun load(id: String) = read()[id]

    override fun store(id: String, state: WCSessionStore.State) = update { it[id] = state }

    override fun remove(id: String) = update { it.remove(id) }

    override fun list() = read().values.toList()
}
