/*
 * Holds a numeric code and a message as one immutable value.
 */
package com.app.toothfairy.data.pojo

data class VideoRatingResponse(
    val code: Int,
    val message: String
)
