package com.vellenor.adapter.model

import com.alvalix.common.model.Account
import com.alvalix.common.utils.PrefUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A Phantom connection: the account, the session token Phantom gave, and the dapp's x25519 public
 * key with the box key shared with Phantom (both Base58).
 */
data class PhantomAccount(
    val address: String,
    val session: String,
    val dappPublicKey: String,
    val sharedKey: String,
)

/**
 * The Phantom connections, kept in the connect layer's settings (ConnectManager.init opens them).
 */
object AccountDao {
    private const val KEY = "phantom_accounts"
    private val gson = Gson()

    private fun all(): List<PhantomAccount> = PrefUtils.getSettingString(KEY, null)?.let {
        gson.fromJson<List<PhantomAccount>>(it, object : TypeToken<List<PhantomAccount>>() {}.type)
    } ?: emptyList()

    fun getAccount(address: String): PhantomAccount? = all().firstOrNull { it.address == address }

    fun getAdapterAccount(): List<Account> = all().map { Account(it.address) }

    /** A new connection of the same address replaces the old one. */
    fun save(account: PhantomAccount) {
        PrefUtils.setSettingString(KEY, gson.toJson(all().filter { it.address != account.address } + account))
    }

    fun remove(address: String) {
        PrefUtils.setSettingString(KEY, gson.toJson(all().filter { it.address != address }))
    }
}
