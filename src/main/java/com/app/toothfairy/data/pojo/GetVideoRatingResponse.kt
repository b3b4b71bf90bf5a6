/*
 * Holds a code and message plus a rating string that may be null.
 */
package com.app.toothfairy.data.pojo

data class GetVideoRatingResponse(
    val code: Int,
    val message: String,
    val rating: String?
)
