/*
 * Requests an auth view can ask its presenter to start.
 */
package com.app.toothfairy.ui.auth.presenterContract

import com.google.gson.JsonObject

interface AuthPresenterContract {

    fun doLogin(jsonObject: JsonObject)
    fun requestToCheckUserExists(email: String)

}
