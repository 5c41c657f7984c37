/*
 * Keeps per-user settings in preferences as strings, with user info and login output stored as
 * Gson JSON. setUserInfo writes the object, and getUserInfo parses it back from the stored JSON on
 * each call. logout drops the in-memory copy and then clears the stored preferences.
 */
package com.zendetor.network.service

import com.blankj.utilcode.util.GsonUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.DeviceUtils
import com.zendetor.base.utils.PrefUtils
import com.zendetor.base.utils.getDefaultBrowserPkg
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.UserInfo

object UserConfigService {

    private var cachedUserInfo: UserInfo? = null

    val deviceId: String get() = DeviceUtils.getDeviceId()

    /**
     * Reads "unset" until setLoginBrowserPackage has stored the default browser package.
     */
    val loginBrowserPackage: String
        get() = PrefUtils.getSettingString("browser_package", "unset")!!

    fun setLoginBrowserPackage() {
        val browserPkg = getDefaultBrowserPkg(ParticleNetwork.getContext())
        PrefUtils.setSettingString("browser_package", browserPkg)
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse, so callers
     * cannot tell these cases apart.
     */
    fun getUserInfo(): UserInfo? {
        val userInfoJson = PrefUtils.getSettingString("user_info", "")
        return if (userInfoJson.isNullOrEmpty()) {
            null
        } else {
            try {
                GsonUtils.fromJson(userInfoJson, UserInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun setUserInfo(userInfo: UserInfo) {
        cachedUserInfo = userInfo
        PrefUtils.setSettingString("user_info", GsonUtils.toJson(userInfo))
    }

    fun setLoginOutput(loginOutput: LoginOutput) {
        PrefUtils.setSettingString("login_output", GsonUtils.toJson(loginOutput))
    }

    /**
     * After this call, getUserInfo and loginBrowserPackage fall back to their empty and "unset"
     * defaults.
     */
    fun logout() {
        cachedUserInfo = null
        PrefUtils.clearAll()
    }

}
