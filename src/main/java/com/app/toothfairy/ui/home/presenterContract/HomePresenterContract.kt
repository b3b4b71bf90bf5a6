/*
 * Declares the home screen's requests: an email verification check, appointments, saved cards,
 * available credits, and token and plan updates sent as JSON bodies.
 */
package com.app.toothfairy.ui.home.presenterContract

import com.google.gson.JsonObject

interface HomePresenterContract {
    fun checkEmailVerification(token: String,uid:String)
    fun getAppointments(token: String,isLoader: Boolean)
    fun requestToGetSavedCards(userSession: String, jsonObject: JsonObject)
    fun requestToGetAvailableCredits(userSession: String)
    fun requestToUpdateToken(userSession: String, jsonObject: JsonObject)
    fun requestToUpdateUserPlan(userSession: String, jsonObject: JsonObject)
}
