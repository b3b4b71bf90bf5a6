/*
 * Pairs an integer code and message with a list of VideoList results.
 */
package com.app.toothfairy.data.pojo

data class GetVideoListResponse(
    val code: Int,
    val message: String,
    val result: List<VideoList>
)
