/*
 * Declares fetching a user's health history by id and posting one as JSON.
 */
package com.app.toothfairy.ui.home.presenterContract

import com.google.gson.JsonObject

interface HealthPresenterContract {
    fun getHealthHistory(tokenizer: String, uid:String)
    fun postHealthHistory(tokenizer: String, jsonObject: JsonObject)
}
