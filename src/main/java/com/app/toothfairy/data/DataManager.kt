/*
 * Wraps each server request of the app in a method that takes the request data plus a
 * DataListener, builds a Retrofit Call through the shared ApiService and enqueues it. Every method
 * takes the same path: a Call is created, queued without blocking the caller, and its outcome is
 * forwarded unchanged. A transport or conversion failure goes to DataListener.onFailure, and any
 * HTTP reply that arrives, error status codes included, goes to DataListener.onResponse. The only
 * shared state is the ApiService built once when a DataManager is constructed, so construction
 * must finish before any request method runs. No method here checks status codes or bodies; that
 * is left to the listener.
 */
package com.app.toothfairy.data

import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.GetVideoListResponse
import com.app.toothfairy.data.pojo.GetVideoRatingResponse
import com.app.toothfairy.data.pojo.HealthHistoryPostResponse
import com.app.toothfairy.data.pojo.HealthHistoryResponse
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.data.pojo.RegistrationResponse
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.data.pojo.UpdateDeviceTokenResponse
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.data.pojo.VideoRatingResponse
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each public method returns right after queuing its request, and results arrive later through the
 * listener, so a caller must not expect data to be ready when the call returns.
 */
class DataManager {
    /**
     * Declared as a public var, so outside code can replace it after construction; every later
     * request then goes through the replacement, because each method reads this field at call
     * time.
     */
    var apiService: ApiService? = null
    /**
     * This and gson both hold Gson instances with default settings; this one is built through
     * GsonBuilder in init, so it is non-null once construction finishes.
     */
    var gsonBuilder: Gson?
    var gson:Gson = Gson()

    init {
        // This stays null when APIClient.getClient() is null. Every request method then throws
        // NullPointerException at call!! before anything is sent, and the listener is not called.
        apiService = APIClient.getClient().create(ApiService::class.java)
        gsonBuilder = GsonBuilder().create()
    }

    /**
     * Sends the given JSON object as it is, with no fields added or checked here. A fresh Call is
     * made on each invocation, which matters because a Retrofit Call can be enqueued only once, so
     * this method can safely be called again for a retry.
     */
    fun doLogin(jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.login(jsonObject)

        // onFailure covers network errors and exceptions raised while building the request or
        // converting the reply. onResponse fires for any HTTP reply, so a 401 or 500 still reaches
        // dataListener.onResponse, with an error body instead of a parsed one.
        call!!.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * Only the Response object reaches the listener, with no tag naming the request, so a listener
     * shared by several requests has to tell the replies apart itself.
     */
    fun doRegister(jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.register(jsonObject)
        call!!.enqueue(object : Callback<RegistrationResponse> {
            override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<RegistrationResponse>, response: Response<RegistrationResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * The email is passed through untouched; an empty or malformed address is not rejected here
     * and still goes to the server.
     */
    fun requestToCheckUserExists(email: String, dataListener: DataListener) {
        val call = apiService?.requestToCheckUserExists(email)
        call!!.enqueue(object : Callback<CheckEmailResponse> {
            override fun onFailure(call: Call<CheckEmailResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<CheckEmailResponse>, response: Response<CheckEmailResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * token and uid are forwarded in this order. Swapping them at a call site still compiles
     * because both are String, so the order has to be kept by hand.
     */
    fun getAllVideos(token:String,uid:String, dataListener: DataListener){
        val call = apiService?.getAllVideos(token, uid)
        call!!.enqueue(object: Callback<GetVideoListResponse>{
            override fun onFailure(call: Call<GetVideoListResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetVideoListResponse>, response: Response<GetVideoListResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * The reply uses the same GetVideoListResponse type as getAllVideos, so a listener cannot tell
     * the free and paid lists apart by body type alone.
     */
    fun getPaidVideos(token:String,uid:String,dataListener: DataListener){
        val call = apiService?.getPaidVideos(token, uid)
        call!!.enqueue(object: Callback<GetVideoListResponse>{
            override fun onFailure(call: Call<GetVideoListResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetVideoListResponse>, response: Response<GetVideoListResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * Same token-then-uid argument order as the video requests; the reply is parsed as
     * CheckEmailVerification.
     */
    fun checkEmailVerification(token:String,uid:String,dataListener: DataListener){
        val call = apiService?.checkEmailVerification(token,uid)
        call!!.enqueue(object: Callback<CheckEmailVerification>{
            override fun onFailure(call: Call<CheckEmailVerification>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<CheckEmailVerification>, response: Response<CheckEmailVerification>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * requestToGetAvailableCredits and requestToGetAvailableCreditForUser call the same ApiService
     * method with the same single argument, so the two send identical requests.
     */
    fun requestToGetAvailableCredits(token:String,dataListener: DataListener){
        val call = apiService?.requestToGetAvailableCredits(token)
        call!!.enqueue(object: Callback<GetAvailableCreditUserResponse>{
            override fun onFailure(call: Call<GetAvailableCreditUserResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetAvailableCreditUserResponse>, response: Response<GetAvailableCreditUserResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * Takes both a token and a JSON body; the body is sent as given, and an empty JsonObject is
     * not rejected here.
     */
    fun requestToGetSavedCards(token: String, jsonObject: JsonObject, dataListener: DataListener){
        val call = apiService?.requestToGetSavedCards(token,jsonObject)
        call!!.enqueue(object: Callback<SavedCardsResponse>{
            override fun onFailure(call: Call<SavedCardsResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<SavedCardsResponse>, response: Response<SavedCardsResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * The JSON body carries whatever device data the caller built; this method adds nothing to it.
     */
    fun requestToUpdateToken(token: String, jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.requestToUpdateToken(token,jsonObject)
        call!!.enqueue(object: Callback<UpdateDeviceTokenResponse>{
            override fun onFailure(call: Call<UpdateDeviceTokenResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<UpdateDeviceTokenResponse>, response: Response<UpdateDeviceTokenResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * The reply is parsed as UpdateDeviceTokenResponse, the same type that requestToUpdateToken
     * uses, so a plan update and a token update look alike to a listener that checks body type.
     */
    fun requestToUpdateUserPlan(token: String, jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.requestToUpdateUserPlan(token,jsonObject)
        call!!.enqueue(object: Callback<UpdateDeviceTokenResponse>{
            override fun onFailure(call: Call<UpdateDeviceTokenResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<UpdateDeviceTokenResponse>, response: Response<UpdateDeviceTokenResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * Takes only the token; any filtering of appointments has to happen in the listener, because
     * nothing else is sent.
     */
    fun getAppointments(token: String, dataListener: DataListener) {
        val call = apiService?.getAppointments(token)
        call!!.enqueue(object: Callback<GetAppointmentResponse> {
            override fun onFailure(call: Call<GetAppointmentResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetAppointmentResponse>, response: Response<GetAppointmentResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * Reads the history with token and uid, while postHealthHistory sends a JSON body with the
     * token; the two replies use different types, HealthHistoryResponse here and
     * HealthHistoryPostResponse there.
     */
    fun getHealthHistory(token: String, uid: String, dataListener: DataListener) {
        val call = apiService?.getHealthHistory(token,uid)
        call!!.enqueue(object:Callback<HealthHistoryResponse>{
            override fun onFailure(call: Call<HealthHistoryResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<HealthHistoryResponse>, response: Response<HealthHistoryResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    fun postHealthHistory(token: String, jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.postHealthHistory(token,jsonObject)
        call!!.enqueue(object:Callback<HealthHistoryPostResponse>{
            override fun onFailure(call: Call<HealthHistoryPostResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<HealthHistoryPostResponse>, response: Response<HealthHistoryPostResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * The three strings go to ApiService in the order session, user id, video id. All are String,
     * so a swap at a call site compiles and goes unnoticed.
     */
    fun requestToGetVideoRating(userSession: String, userId: String, videoId: String, dataListener: DataListener){
        val call = apiService?.requestToGetVideoRating(userSession, userId, videoId)
        call!!.enqueue(object : Callback<GetVideoRatingResponse>{
            override fun onFailure(call: Call<GetVideoRatingResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetVideoRatingResponse>, response: Response<GetVideoRatingResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * The rating itself travels inside jsonObject; the video being rated has to be named in that
     * body, since no separate id is passed.
     */
    fun requestToRateVideo(userSession: String, jsonObject: JsonObject, dataListener: DataListener){
        val call = apiService?.requestToRateVideo(userSession, jsonObject)
        call!!.enqueue(object : Callback<VideoRatingResponse>{
            override fun onFailure(call: Call<VideoRatingResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<VideoRatingResponse>, response: Response<VideoRatingResponse>) {
                dataListener.onResponse(response)
            }
        })
    }

    /**
     * This wrapper is named differently from the ApiService method it calls, but the parameters
     * keep the same order: session, dentist id, then time.
     */
    fun requestAPIToGetSlotTimeForSpecificDentistWithId(userSession:String, specificId:String,time:String, dataListener: DataListener) {
        val call = apiService?.requestToGetAllSlotTimesForSpecificDentist(userSession,specificId,time)
        call!!.enqueue(object : Callback<GetAvailableslotResponse>{
            override fun onFailure(call: Call<GetAvailableslotResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetAvailableslotResponse>, response: Response<GetAvailableslotResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * The image parts and the RequestBody map are handed to ApiService unchanged. An empty list is
     * passed through as it is, and nothing here checks sizes, part count or content types.
     */
    fun requestToSendCallData(userSession: String, listOfImages:ArrayList<MultipartBody.Part>,map:HashMap<String,RequestBody>,dataListener: DataListener){
        val call = apiService?.requestToSendCallData(userSession, listOfImages, map)
        call!!.enqueue(object : Callback<SendCallData>{
            override fun onFailure(call: Call<SendCallData>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<SendCallData>, response: Response<SendCallData>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * Payment data goes only through jsonObject; no fields are checked before sending, so any
     * check has to happen before this call.
     */
    fun requestToSendPaymentDetails(userSession: String,jsonObject: JsonObject,dataListener: DataListener){
        val call = apiService?.requestToSendPaymentDetails(userSession,jsonObject)
        call!!.enqueue(object : Callback<UpdatePaymentInfoResponse>{
            override fun onFailure(call: Call<UpdatePaymentInfoResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<UpdatePaymentInfoResponse>, response: Response<UpdatePaymentInfoResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * Identical request to requestToGetAvailableCredits, with the same reply type, so either
     * wrapper can serve the same caller.
     */
    fun requestToGetAvailableCreditForUser(userSession: String, dataListener: DataListener){
        val call = apiService?.requestToGetAvailableCredits(userSession)
        call!!.enqueue(object : Callback<GetAvailableCreditUserResponse>{
            override fun onFailure(call: Call<GetAvailableCreditUserResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<GetAvailableCreditUserResponse>, response: Response<GetAvailableCreditUserResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * currentId is sent as an Int with no range check, so 0 or a negative id reaches the server as
     * it is.
     */
    fun requestToReleaseCancelledPaymentSlot(userSession: String, currentId: Int, dataListener: DataListener) {
        val call = apiService?.requestToReleaseCancelledPaymentSlot(userSession, currentId)
        call!!.enqueue(object: Callback<ReleasePaymentResponse>{
            override fun onFailure(call: Call<ReleasePaymentResponse>, t: Throwable) {
                dataListener.onFailure(t)
            }

            override fun onResponse(call: Call<ReleasePaymentResponse>, response: Response<ReleasePaymentResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

    /**
     * The reply is parsed as LoginResponse, the same type doLogin uses, so a listener that picks
     * its handling by body type cannot tell a password-reset reply from a login reply.
     */
    fun forgotPassword(jsonObject: JsonObject, dataListener: DataListener) {
        val call = apiService?.forgotPassword(jsonObject)

        call!!.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                dataListener.onFailure(t)

            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                dataListener.onResponse(response)
            }

        })
    }

}
