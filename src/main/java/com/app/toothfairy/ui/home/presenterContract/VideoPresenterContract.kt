/*
 * Declares requests to list a user's full or paid videos, submit a rating as JSON, and fetch one
 * user's rating for one video.
 */
package com.app.toothfairy.ui.home.presenterContract

import com.google.gson.JsonObject

interface VideoPresenterContract {
    fun getAllVideos(token: String,uid: String)
    fun getPaidVideos(token: String,uid: String)
    fun requestToRateVideo(userSession:String,jsonObject: JsonObject)
    fun requestToGetVideoRating(userSession:String,userId:String,videoId:String)
}
