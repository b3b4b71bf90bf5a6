/*
 * Declares the booking requests a presenter must accept. These cover slot times for one dentist at
 * a given time, reactivating a slot after a cancelled payment, saved cards, payment details, call
 * data with images, and available credit. Each request takes the user session string first.
 */
package com.app.toothfairy.ui.home.presenterContract

import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface BookPresenterContract {
    fun requestAPIToGetSlotTimeForSpecificDentistWithId(userSession: String,specificId:String,time:String)
    fun requestAPIToActiveSlotForCancelledPayment(userSession: String,currentAppointmentId:Int)
    fun requestToGetSavedCards(userSession: String, jsonObject: JsonObject)
    fun requestToSendPaymentDetails(userSession: String, jsonObject: JsonObject)
    /**
     * Images go as multipart parts, and the remaining fields go as request bodies keyed by string.
     */
    fun requestToSendCallData(userSession: String, listOfImages: ArrayList<MultipartBody.Part> , map: HashMap<String, RequestBody>)
    fun requestToGetAvailableCreditForUser(userSession: String)
}
