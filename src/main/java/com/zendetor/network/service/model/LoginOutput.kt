/*
 * Describes the account data a login response carries, which Gson builds from JSON by matching
 * each property to its SerializedName key or, lacking one, to the Kotlin name itself, so createdAt
 * reads the key createdAt while updatedAt reads updated_at. It extends WebOutput and nests
 * SecurityAccount, Wallet and ThirdpartyUserInfo objects.
 */
package com.zendetor.network.service.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties by reflection, so a key missing from the JSON leaves uuid, token or
 * wallets null and id zero despite their non-null types.
 */
data class LoginOutput(
    //用户ID
    val uuid: String,
    //用户请求接口token
    val token: String,
    val id: Int,
    val name: String?,
    val phone: String?,
    val email: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("apple_email")
    val appleEmail: String?,
    @SerializedName("apple_id")
    val appleId: String?,
    val avatar: String?,
    val createdAt: String?,
    @SerializedName("facebook_email")
    val facebookEmail: String?,
    @SerializedName("facebook_id")
    val facebookId: String?,
    @SerializedName("google_id")
    val googleId: String?,
    @SerializedName("google_email")
    val googleEmail: String?,
    @SerializedName("discord_id")
    val discordId: String?,
    @SerializedName("discord_email")
    val discordEmail: String?,
    @SerializedName("github_id")
    val githubId: String?,
    @SerializedName("github_email")
    val githubEmail: String?,
    @SerializedName("linkedin_id")
    val linkedinId: String?,
    @SerializedName("linkedin_email")
    val linkedinEmail: String?,
    @SerializedName("microsoft_id")
    val microsoftId: String?,
    @SerializedName("microsoft_email")
    val microsoftEmail: String?,
    @SerializedName("twitch_id")
    val twitchId: String?,
    @SerializedName("twitch_email")
    val twitchEmail: String?,
    @SerializedName("twitter_id")
    val twitterId: String?,
    @SerializedName("twitter_email")
    val twitterEmail: String?,
    @SerializedName("security_account")
    val securityAccount: SecurityAccount?,
    val wallets: List<Wallet>,
    @SerializedName("thirdparty_user_info")
    val thirdpartyUserInfo: ThirdpartyUserInfo?,
) : WebOutput()
