/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call that the caller must
 * enqueue or execute to send anything. Relative paths resolve against the base URL of the Retrofit
 * instance that creates the implementation, while the two Google Places methods give absolute URLs
 * that Retrofit uses as written. Most methods send the session token in an access_token header.
 * JSON variants post a Gson JsonObject as the raw body. Multipart variants send each map entry as
 * a named text part beside one or more file parts.
 */
package com.app.toothfairy.rest

import android.content.Context
import com.app.toothfairy.data.pojo.AddDurationResponse
import com.app.toothfairy.data.pojo.BookAppointmentResponse
import com.app.toothfairy.data.pojo.CaptureImageResponse
import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.DentistResponse
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.GetPlaceDetails
import com.app.toothfairy.data.pojo.GetVideoListResponse
import com.app.toothfairy.data.pojo.GetVideoRatingResponse
import com.app.toothfairy.data.pojo.HealthHistoryPostResponse
import com.app.toothfairy.data.pojo.HealthHistoryResponse
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.data.pojo.NearByClinicFromGoogleResponse
import com.app.toothfairy.data.pojo.Notification
import com.app.toothfairy.data.pojo.PayResponse
import com.app.toothfairy.data.pojo.RegistrationResponse
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.data.pojo.SendVerificationLinkResponse
import com.app.toothfairy.data.pojo.SpecificLocationResponse
import com.app.toothfairy.data.pojo.UpdateDeviceTokenResponse
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.data.pojo.VideoRatingResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The interface which provides methods to get result of webservices
 */
interface ApiService {

    /**
     * The Headers annotation fixes the content type, and the Gson converter serializes the
     * JsonObject as the body and parses the reply into LoginResponse.
     */
    @Headers("Content-type: application/json")
    @POST("user/login")
     fun login(@Body jsonObject: JsonObject): Call<LoginResponse>


    @Headers("Content-type: application/json")
    @POST("user/signup")
     fun register(@Body jsonObject: JsonObject): Call<RegistrationResponse>
    /**
     * Shares user/signup with register; each map key becomes a part name, with the image sent as
     * its own file part after them.
     */
    @Multipart
    @POST("user/signup")
    fun registerWithImage(@PartMap jsonObject: HashMap<String,RequestBody>,
                       @Part image: MultipartBody.Part): Call<RegistrationResponse>


    /**
     * Carries no query parameters, so the token header is the only request input.
     */
    @GET("user/specificDentistLocationList")
     fun requestToGetAllLocationOfSpecificDentist(@Header("access_token") access_token: String)
            :Call<SpecificLocationResponse>

    /**
     * Query values follow parameter order, so did "12" and offset "330" give
     * user/available-slots?did=12&time_zone_offset=330.
     */
    @GET("user/available-slots")
     fun requestToGetAllSlotTimesForSpecificDentist(@Header("access_token") access_token: String,
                                                    @Query("did") did:String,
                                                    @Query("time_zone_offset") time_zone_offset:String)
            :Call<GetAvailableslotResponse>

    @GET("user/resendverificationemail")
    fun requestToSendVerificationLink(@Header("access_token") access_token: String,
                                      @Query("email") email:String,
                                      @Query("firstName")  firstName:String,
                                      @Query("uid") uid:String)
            :Call<SendVerificationLinkResponse>

    /**
     * Takes no access_token header, so it can run before any sign-in.
     */
    @GET("user/checkEmail")
    fun requestToCheckUserExists(@Query("email") email:String)
            :Call<CheckEmailResponse>


    @GET("user/emailverified")
    fun checkEmailVerification(@Header("access_token") access_token: String,
                               @Query("uid") uid:String)
            :Call<CheckEmailVerification>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for limit and
     * offset sends the request without paging values.
     */
    @GET("user/find-doctors")
    fun requestToGetSpecificDentistList(@Header("access_token") access_token: String,
                                        @Query("search_text") search_text:String,
                                        @Query("limit") limit:Int?,
                                        @Query("offset") offset:Int?,
                                        @Query("lat") lat:String,
                                        @Query("lng") lng:String)
            :Call<DentistResponse>

    /**
     * The single image part is written before the map's text parts, the reverse of
     * registerWithImage.
     */
    @Multipart
    @POST("user/uploadDP")
    fun updateProfileImage(@Header("access_token") access_token: String,
                           @Part image: MultipartBody.Part,
                             @PartMap jsonObject: HashMap<String,RequestBody>,

                           ): Call<RegistrationResponse>

    /**
     * Shares user/updateInfo with requestToUpdateToken; the same endpoint's reply is parsed into
     * RegistrationResponse here and UpdateDeviceTokenResponse there.
     */
    @Headers("Content-type: application/json")
    @POST("user/updateInfo")
    fun updateProfileInfo(@Header("access_token") access_token: String,
           @Body jsonObject: JsonObject): Call<RegistrationResponse>

    @Headers("Content-type: application/json")
    @POST("user/updatePlanDetails")
    fun requestToUpdateUserPlan(@Header("access_token") access_token: String,
                                @Body jsonObject: JsonObject): Call<UpdateDeviceTokenResponse>

    /**
     * Each element of images becomes a separate file part; an empty list sends only the text parts
     * from the map.
     */
    @Multipart
    @POST("booking/create")
    fun requestToSendCallData(@Header("access_token") access_token: String,
                                @Part images: List<MultipartBody.Part>,
                                @PartMap jsonObject: HashMap<String, RequestBody>,

                                ): Call<SendCallData>

    /**
     * Same booking/create path as the multipart method, used when there are no images to attach.
     */
    @Headers("Content-type: application/json")
    @POST("booking/create")
    fun requestToSendCallDataWithoutImage(@Header("access_token") access_token: String,
                              @Body jsonObject: JsonObject): Call<SendCallData>


    @Headers("Content-type: application/json")
    @POST("user/add_callDuration")
    fun requestToSendcallTime(@Header("access_token") access_token: String,
                              @Body jsonObject: JsonObject): Call<AddDurationResponse>


    /**
     * Parses into the same AddDurationResponse type as requestToSendcallTime.
     */
    @Headers("Content-type: application/json")
    @POST("user/giveRating")
    fun requestToRateDentist(@Header("access_token") access_token: String,
                             @Body jsonObject: JsonObject): Call<AddDurationResponse>

    @Headers("Content-type: application/json")
    @POST("user/videoRating")
    fun requestToRateVideo(@Header("access_token") access_token: String,
                             @Body jsonObject: JsonObject): Call<VideoRatingResponse>

    @Headers("Content-type: application/json")
    @POST("user/updateInfo")
    fun requestToUpdateToken(@Header("access_token") access_token: String,
                             @Body jsonObject: JsonObject): Call<UpdateDeviceTokenResponse>

    @Headers("Content-type: application/json")
    @POST("user/history/create")
    fun postHealthHistory(@Header("access_token") access_token: String,
                         @Body jsonObject: JsonObject): Call<HealthHistoryPostResponse>

    /**
     * The uid query scopes the list; with no paging parameters the server decides how much it
     * returns.
     */
    @GET("user/history/getlist")
    fun getHealthHistory(@Header("access_token") access_token: String,
                          @Query("uid")  uid: String)
            :Call<HealthHistoryResponse>


    /**
     * Map parts are written before the image part.
     */
    @Multipart
    @POST("user/capture")
    fun uploadCaptureImage(@Header("access_token") access_token: String,
                           @PartMap jsonObject: HashMap<String,RequestBody>,
                           @Part image: MultipartBody.Part
            ): Call<CaptureImageResponse>

    /**
     * Paging works as in requestToGetSpecificDentistList: a null limit or offset is left out of
     * the query.
     */
    @GET("user/getnotification")
    fun getNotification(@Header("access_token") access_token: String,
                            @Query("uid") uid:String,
                             @Query("limit") limit:Int?,
                             @Query("offset") offset:Int?)
            :Call<Notification>

    /**
     * Uses POST with a JSON body even though it only fetches cards.
     */
    @Headers("Content-type: application/json")
    @POST("user/stripeRetriveCards")
    fun requestToGetSavedCards(@Header("access_token") access_token: String,
                               @Body jsonObject: JsonObject)
            :Call<SavedCardsResponse>

    @Headers("Content-type: application/json")
    @POST("user/stripeapi")
    fun requestToPay(@Header("access_token") access_token: String,
                     @Body jsonObject: JsonObject)
            :Call<PayResponse>




    @Headers("Content-type: application/json")
    @POST("user/updatePaymentStatus")
    fun requestToSendPaymentDetails(@Header("access_token") access_token: String,
                     @Body jsonObject: JsonObject)
            :Call<UpdatePaymentInfoResponse>

    @GET("user/available-credit")
    fun requestToGetAvailableCredits(@Header("access_token") access_token: String)
            :Call<GetAvailableCreditUserResponse>


    /**
     * No access_token header, and the reply is parsed into the same LoginResponse type as login.
     */
    @Headers("Content-type: application/json")
    @POST("user/forgotPassword")
    fun forgotPassword(@Body jsonObject: JsonObject): Call<LoginResponse>

    /**
     * Posts to user/appointments, the same path getAppointments reads with GET and
     * bookAppointmentsWithoutImage posts JSON to.
     */
    @Multipart
    @POST("user/appointments")
    fun bookAppointmentsWithImage(@Header("access_token") access_token: String,
                  @Part images: List<MultipartBody.Part>,
                          @PartMap jsonObject: HashMap<String, RequestBody>,
    ):Call<BookAppointmentResponse>

    @GET("user/appointments")
    fun getAppointments(@Header("access_token") access_token: String
    ):Call<GetAppointmentResponse>

    /**
     * Retrofit URL-encodes the path value and puts it in place of the placeholder, so
     * appointmentId 42 gives DELETE user/appointments/42.
     */
    @DELETE("user/appointments/{appointmentId}")
    fun requestToReleaseCancelledPaymentSlot(@Header("access_token") access_token: String,
                                             @Path("appointmentId") appointmentId:Int)
            :Call<ReleasePaymentResponse>

    @Headers("Content-type: application/json")
    @POST("user/appointments")
    fun bookAppointmentsWithoutImage(@Header("access_token") access_token: String,
                       @Body jsonObject: JsonObject): Call<BookAppointmentResponse>



    /**
     * Same uid-only query as getAllVideos; the two differ only in path.
     */
    @GET("user/getMyVideos")
    fun getPaidVideos(@Header("access_token") access_token: String,
                      @Query("uid")  uid:String): Call<GetVideoListResponse>

    @GET("user/getAllVideos")
    fun getAllVideos(@Header("access_token") access_token: String,
                     @Query("uid")  uid:String): Call<GetVideoListResponse>

    /**
     * Both uid and vid are sent, so the server can answer for this user and this video.
     */
    @GET("user/getVideoAvgRating")
    fun requestToGetVideoRating(@Header("access_token") access_token: String,
                                @Query("uid")  uid:String,
                                @Query("vid")  vid:String): Call<GetVideoRatingResponse>

    /**
     * The absolute URL replaces the base URL, and Retrofit appends location and keyword after the
     * query already in it. The access_token header is attached to this request as well.
     */
    @GET("https://maps.googleapis.com/maps/api/place/nearbysearch/json?rankby=distance&key=YOUR_GOOGLE_API_KEY&type=dentist")
    fun getNearbyClinicFromGoogleAPIWithOutPageToken(@Header("access_token") access_token: String,
                                        @Query("location")  location:String,
                                        @Query("keyword")  keyword:String
                                        ): Call<NearByClinicFromGoogleResponse>

    /**
     * As with the nearby search, placeid is appended after the key already in the absolute URL.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_GOOGLE_API_KEY")
    fun getPlaceDetails(@Header("access_token") access_token: String,
                                                     @Query("placeid")  placeid:String
    ): Call<GetPlaceDetails>

    val context:Context


}
