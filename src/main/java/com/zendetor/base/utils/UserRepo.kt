/*
 * Reads the user-info JSON string that PrefUtils returns for USER_INFO on every access and offers
 * it two ways: as JSON text with the token and third-party user fields dropped, or parsed into
 * SimpleUserInfo. Missing, empty or unparsable input gives null in both getters.
 */
package com.zendetor.base.utils

import com.blankj.utilcode.util.GsonUtils
import com.zendetor.base.model.SimpleUserInfo
import org.json.JSONObject

object UserRepo {
    const val USER_INFO = "user_info"
    const val LOGIN_OUTPUT = "login_output"

    val logUserInfo: String?
        get() {
            val userInfoJson =
                PrefUtils.getSettingString(USER_INFO, null)
            if (!userInfoJson.isNullOrEmpty()) {
                try {
                    val json = JSONObject(userInfoJson)
                    val token = json.optString("token")
                    // optString yields "" both for a missing key and for an empty value, so
                    // {"id":"1","token":"t"} becomes {"id":"1"}, while a "token":"" entry stays in
                    // the output.
                    if (token.isNotEmpty()) {
                        json.remove("token")
                    }
                    val tInfo = json.optString("thirdparty_user_info")
                    if (tInfo.isNotEmpty()) {
                        json.remove("thirdparty_user_info")
                    }
                    return json.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            return null
        }

    val logSimpleUserInfo: SimpleUserInfo?
        get() {
            val userInfoStr: String? =
                PrefUtils.getSettingString(USER_INFO, null)
            if (!userInfoStr.isNullOrEmpty()) {
                try {
                    // Gson parse errors are caught below and turn into null.
                    return GsonUtils.fromJson(userInfoStr, SimpleUserInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            return null
        }
}
