/*
 * Keeps one most recent address per chain in the settings store as JSON, together with the time it
 * was saved, and reads it back as an entry ready for display. saveRecent replaces that chain's
 * single entry. getRecent parses the entry, builds a label from a localized prefix, the shortened
 * address and any stored name, and returns null once the entry is an hour old.
 */
package com.zendetor.gui

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.PrefUtils

object RecentAddressHelper {
    fun saveRecent(address: String) {
        val currTime = System.currentTimeMillis()
        // The label stays empty here because getRecent builds it. The saved time is what getRecent
        // later checks for age.
        val recentAddress = RecentAddress(currTime, address, "")
        val json = GsonUtils.toJson(recentAddress)
        // The key is "recent_" plus the current chain, so each chain keeps its own entry and
        // saving replaces the previous one.
        PrefUtils.setSettingString(
            "recent_" + ParticleNetwork.getChainInfo().chain,
            json
        )
    }

    suspend fun getRecent(): RecentAddress? {
        val ret = PrefUtils.getSettingString(
            "recent_" + ParticleNetwork.getChainInfo().chain,
            ""
        )
        // If parsing yields null, getRecent returns null without any lookup.
        val recentAddr = GsonUtils.fromJson(
            ret,
            RecentAddress::class.java
        ) ?: return null

        val formatted: RecentAddress
        val addr = recentAddr.address
        val info = DBService.getAddressInfoDao().getAddressInfoByAddress(getDisplayAddress(ParticleNetwork), ParticleNetwork.getChainInfo().chain, addr)
        if (info != null) {
            // A stored name is shown in parentheses after the address and is left out when it is
            // empty.
            val nameInfo = if (!TextUtils.isEmpty(info.name)) "(" + info.name + ")" else ""
            val formattedAddr = FormatUtils.truncateMiddleDefault(recentAddr.address, 0, 1)
            // The returned entry carries time 0. Only the parsed entry's time is used for the age
            // check below.
            formatted = RecentAddress(
                0,
                recentAddr.address,
                ParticleNetwork.context.getString(R.string.pn_recent) + ": " + formattedAddr + " " + nameInfo
            )
        } else {
            val formattedAddr = FormatUtils.truncateMiddleDefault(recentAddr.address, 0, 1)
            formatted = RecentAddress(
                0,
                recentAddr.address,
                ParticleNetwork.context.getString(R.string.pn_recent) + ": " + formattedAddr
            )
        }

        // Only an address saved within the last hour is returned
        val now: Long = System.currentTimeMillis()
        // Example: an address saved ten minutes ago gives 600000 < 3600000 and is returned, while
        // one saved two hours ago gives false and yields null.
        val expired = now - recentAddr.currTime < 3600 * 1000L
        if (!expired) {
            return null
        }
        return formatted
    }
}
