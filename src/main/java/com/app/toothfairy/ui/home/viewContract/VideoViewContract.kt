/*
 * Declares callbacks for video results. Separate handlers cover the full and paid lists and rating
 * submission and lookup, alongside error, failure and logout paths.
 */
package com.app.toothfairy.ui.home.viewContract

import com.app.toothfairy.data.pojo.GetVideoRatingResponse
import com.app.toothfairy.data.pojo.VideoList
import com.app.toothfairy.data.pojo.VideoRatingResponse

interface VideoViewContract {
    fun failure(t: Throwable)
    fun onError(message: String)
    fun videoSuccess(list: List<VideoList>)
    fun paidVideoSuccess(list: List<VideoList>)
    fun showInvalidErrorMessage(message: Int)
    fun onLogout()
    fun rateVideoSuccess(response: VideoRatingResponse)
    fun videoRatingSuccess(response: GetVideoRatingResponse)
}
