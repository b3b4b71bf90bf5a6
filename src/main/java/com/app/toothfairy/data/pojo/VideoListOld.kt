/*
 * Pairs a video's String id with its URL and title.
 */
package com.app.toothfairy.data.pojo

data class VideoListOld(
    val id: String,
    val videoUrl: String,
    val title: String
)
