/*
 * Holds only a reply's status code and message, with no result.
 */
package com.app.toothfairy.data.pojo

data class CaptureImageResponse(
    val code: Int,
    val message: String
)
