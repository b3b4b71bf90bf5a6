/*
 * Holds a single error-detail record whose fields all default to empty strings or zero.
 */
package com.app.toothfairy.data.pojo

data class Raw(
    val charge: String = "",
    val code: String = "",
    val doc_url: String = "",
    val message: String = "",
    val param: String = "",
    val requestId: String = "",
    val statusCode: Int = 0,
    val type: String = ""
)
