/*
 * Generic envelope whose Gson names code, message and result map onto renamed properties.
 */
package com.app.toothfairy.data.pojo

import com.google.gson.annotations.SerializedName

data class ResponseBody<T>(
    @SerializedName("code")
    val responseCode: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val data: T
)
