package com.zendetor.network.controller

import android.os.Parcelable
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.model.SignInput
import kotlinx.parcelize.Parcelize
import java.util.HashMap

/**
 * Web parameters passed to [WebActivity].
 */
@Parcelize
data class WebParams(
    var webType: WebType,
    val loginType: LoginType? = null,
    var signInput: SignInput? = null,
    val extParams: MutableMap<String, String>? = HashMap(),
) :
    Parcelable
