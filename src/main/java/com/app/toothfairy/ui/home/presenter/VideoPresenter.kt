/*
 * Drives the video screen. Each method asks DataManager for video lists or ratings and turns the
 * `code` field inside the body into a VideoViewContract callback, while transport failures go to
 * failure. The two rating calls treat 201 as success and 300 as an error message. The two list
 * calls treat 200 as success, 300 as logout and anything else as onError. The rating calls and
 * getAllVideos show the progress dialog before the request and hide it first in both listener
 * methods, so it closes whether the request answers or fails.
 */
package com.app.toothfairy.ui.home.presenter

import com.app.toothfairy.data.DataListener
import com.app.toothfairy.data.DataManager
import com.app.toothfairy.data.pojo.GetVideoListResponse
import com.app.toothfairy.data.pojo.GetVideoRatingResponse
import com.app.toothfairy.data.pojo.VideoRatingResponse
import com.app.toothfairy.ui.home.presenterContract.VideoPresenterContract
import com.app.toothfairy.ui.home.viewContract.VideoViewContract
import com.app.toothfairy.ui.manager.Navigator
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * loginView gets every result, and navigator only controls the progress dialog.
 */
class VideoPresenter(var loginView: VideoViewContract, var navigator: Navigator) :
    VideoPresenterContract {


    /**
     * A single DataManager serves all four requests of this presenter.
     */
    var manager = DataManager()

    override fun requestToGetVideoRating(userSession: String, userId: String, videoId: String) {
        navigator.showProgressDialog()
        manager.requestToGetVideoRating(userSession, userId, videoId, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                val response = res as Response<*>
                // Success here is 201, not 200, so a body with code 200 matches neither branch and
                // produces no callback.
                if ((response.body()!! as GetVideoRatingResponse).code == 201) {
                    loginView.videoRatingSuccess(response.body()!! as GetVideoRatingResponse)
                } else if ((response.body()!! as GetVideoRatingResponse).code == 300) {
                    loginView.onError((response.body()!! as GetVideoRatingResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                loginView.failure(error)
            }

        })
    }

    override fun requestToRateVideo(userSession: String, jsonObject: JsonObject) {
        navigator.showProgressDialog()
        manager.requestToRateVideo(userSession, jsonObject, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                val response = res as Response<*>
                // As with fetching a rating, only 201 counts as success, and codes other than 201
                // and 300 leave the view without a callback.
                if ((response.body()!! as VideoRatingResponse).code == 201) {
                    loginView.rateVideoSuccess(response.body()!! as VideoRatingResponse)
                } else if ((response.body()!! as VideoRatingResponse).code == 300) {
                    loginView.onError((response.body()!! as VideoRatingResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                loginView.failure(error)
            }

        })
    }

    override fun getAllVideos(token: String, uid: String) {
        navigator.showProgressDialog()
        manager.getAllVideos(token, uid, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                val response = res as Response<*>
                if ((response.body()!! as GetVideoListResponse).code == 200) {
                    // Only the result list reaches the view, not the wrapper response with its
                    // code and message.
                    loginView.videoSuccess((response.body()!! as GetVideoListResponse).result)
                } else if ((response.body()!! as GetVideoListResponse).code == 300) {
                    // A code of 300 logs out through onLogout, which is a different callback from
                    // the home screen's logOut.
                    loginView.onLogout()
                } else {
                    loginView.onError((response.body()!! as GetVideoListResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                loginView.failure(error)
            }

        })
    }

    /**
     * Shares the code handling of getAllVideos, but delivers the list through paidVideoSuccess
     * instead of videoSuccess.
     */
    override fun getPaidVideos(token: String, uid: String) {
        manager.getPaidVideos(token, uid, object : DataListener {
            override fun onResponse(res: Any) {
                navigator.hideProgressDialog()
                val response = res as Response<*>
                if ((response.body()!! as GetVideoListResponse).code == 200) {
                    loginView.paidVideoSuccess((response.body()!! as GetVideoListResponse).result)
                } else if ((response.body()!! as GetVideoListResponse).code == 300) {
                    loginView.onLogout()
                } else {
                    loginView.onError((response.body()!! as GetVideoListResponse).message)
                }
            }

            override fun onFailure(error: Throwable) {
                navigator.hideProgressDialog()
                loginView.failure(error)
            }

        })
    }

}
