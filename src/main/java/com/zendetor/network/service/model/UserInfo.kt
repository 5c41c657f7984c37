/*
 * Holds a signed-in user's profile, read by Gson from mostly snake_case JSON keys, along with the
 * user's linked wallets, and looks up those wallets by chain. fromLoginOutput builds an instance
 * from a LoginOutput one field at a time. patchWallets returns a new instance with only the wallet
 * list replaced, leaving the receiver unchanged. Both wallet lookups compare a wallet's chain_name
 * with WalletChain.value, not with the constant's name.
 */
package com.zendetor.network.service.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val uuid: String,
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
    val wallets: List<Wallet>,
    @SerializedName("thirdparty_user_info")
    val thirdpartyUserInfo: ThirdpartyUserInfo?,
) {
    // The value, not the name, must equal a wallet's chain_name. For example, evm only matches
    // "evm_chain", so a wallet tagged "evm" is not found.
    enum class WalletChain(val value: String) {
        solana("solana"),
        evm("evm_chain")
    }

    // Returns the first match in list order, or null when no wallet has that chain.
    fun getWallet(chain: WalletChain): Wallet? {
        return wallets.firstOrNull { it.chain_name == chain.value }
    }

    // Arguments go by position and must follow the constructor order exactly. A property added to
    // the class has to be inserted here at the same place, or the values shift into the wrong
    // fields.
    fun patchWallets(wallets: List<Wallet>): UserInfo {
        return UserInfo(
            this.uuid,
            this.token,
            this.id,
            this.name,
            this.phone,
            this.email,
            this.updatedAt,
            this.appleEmail,
            this.appleId,
            this.avatar,
            this.createdAt,
            this.facebookEmail,
            this.facebookId,
            this.googleId,
            this.googleEmail,
            this.discordId,
            this.discordEmail,
            this.githubId,
            this.githubEmail,
            this.linkedinId,
            this.linkedinEmail,
            this.microsoftId,
            this.microsoftEmail,
            this.twitchId,
            this.twitchEmail,
            this.twitterId,
            this.twitterEmail,
            wallets,
            this.thirdpartyUserInfo,
        )
    }

    // Keeps list order and returns an empty list, not null, when nothing matches.
    fun getWallets(chain: WalletChain): List<Wallet> {
        return wallets.filter { it.chain_name == chain.value }
    }

    companion object {
        /**
         * The same positional rule as in patchWallets applies, and output.wallets is passed in as
         * is.
         */
        fun fromLoginOutput(output: LoginOutput): UserInfo {
            return UserInfo(
                output.uuid,
                output.token,
                output.id,
                output.name,
                output.phone,
                output.email,
                output.updatedAt,
                output.appleEmail,
                output.appleId,
                output.avatar,
                output.createdAt,
                output.facebookEmail,
                output.facebookId,
                output.googleId,
                output.googleEmail,
                output.discordId,
                output.discordEmail,
                output.githubId,
                output.githubEmail,
                output.linkedinId,
                output.linkedinEmail,
                output.microsoftId,
                output.microsoftEmail,
                output.twitchId,
                output.twitchEmail,
                output.twitterId,
                output.twitterEmail,
                output.wallets,
                output.thirdpartyUserInfo
            )
        }
    }
}
