/*
 * Holds login options for a connection, by default email login with all auth types, form mode off,
 * no preset account and no prompt.
 */
package com.zendetor.connect

import com.alvalix.common.ConnectConfig
import com.zendetor.network.service.LoginPrompt
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType

data class ParticleConnectConfig(
    val loginType: LoginType = LoginType.EMAIL,
    val supportAuthTypeValues: Int = SupportAuthType.ALL.value,
    val loginFormMode: Boolean = false,
    val phoneOrEmailAccount: String = "",
    val prompt: LoginPrompt? = null,
): ConnectConfig
