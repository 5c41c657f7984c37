/*
 * Shared response base with a nullable error and a redirect_type field.
 */
package com.zendetor.network.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class WebOutput {
    var error: ErrorInfo? = null

    @SerializedName("redirect_type")
    var redirectType: String = ""
}
