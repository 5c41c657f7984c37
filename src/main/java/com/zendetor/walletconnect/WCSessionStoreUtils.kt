/*
 * Stores WalletConnect session items as one JSON array under a single key in a private
 * shared-preferences file. Each write reads the whole list through getAllItems, changes it in
 * memory and writes the whole list back, so nothing is cached between calls. Items are found and
 * removed by matching their session topic.
 */
package com.zendetor.walletconnect

import android.content.Context
import android.content.SharedPreferences
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.GsonBuilder

object WCSessionStoreUtils {

    private val SESSION_KEY = "com.zendetor.wallet_connect.session"
    private val gson = GsonBuilder()
        .serializeNulls()
        .create()

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences("wc_session", Context.MODE_PRIVATE)
    }

    fun saveItem(context: Context, item: WCSessionStoreItem) {

        // Replaces any stored entry with the same topic, then appends the new one.
        val items = getAllItems(context)
        items.removeAll { it.session.topic == item.session.topic }
        items.add(item)

        context.getPrefs().edit().apply {
            putString(SESSION_KEY, gson.toJson(items))
        }.apply()
    }

    fun getAllItems(context: Context): MutableList<WCSessionStoreItem> {

        // With nothing stored yet, a new empty mutable list is returned, so saveItem can add to it
        // directly.
        val items = context.getPrefs().getString(SESSION_KEY, null) ?: return mutableListOf()
        return gson.fromJson(items)
    }

    fun getItem(context: Context, topic: String): WCSessionStoreItem? {

        return getAllItems(context).firstOrNull {
            it.session.topic == topic
        }
    }

    fun delItem(context: Context, topic: String) {
        val items = getAllItems(context).filter { it.session.topic != topic }
        context.getPrefs().edit().apply {
            putString(SESSION_KEY, gson.toJson(items))
        }.apply()
    }

    fun delAll(context: Context) {
        // clear removes every key in the wc_session file, not just the session array.
        context.getPrefs().edit().clear().apply()
    }
}
