package com.app.toothfairy.core

import android.content.Context
import android.provider.Settings

import com.app.toothfairy.data.pojo.User
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson

import io.intercom.android.sdk.Intercom

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class AppSession
@Inject
constructor(private val appPreferences: AppPreferences,
            private val context: Context,
            @Named("api-key") override var apiKey: String) : Session {
    // Cache of the saved user, filled from JSON on first read.
    private var userField:User? = null
    private val gson = Gson()
    private var deviceIdField = ""

    override var userId: String
        get() = appPreferences.getString(Session.USER_ID)
        set(userId) = appPreferences.putString(Session.USER_ID, userId)

    override var user: User?
        get() {
            if (userField == null) {
                val userJson = appPreferences.getString(USER_JSON)
                // An empty stored string parses to null, so the next read tries again.
                userField = gson.fromJson<User>(userJson, User::class.java)
            }
            return userField
        }
        set(user) {
            userField = user
            val userJson = gson.toJson(user)
            // A null user is stored as the JSON text "null", which reads back as null.
            if (userJson != null)
                appPreferences.putString(USER_JSON, userJson)
        }

    override var deviceId: String
        get() {
            // Uses the Firebase token. An empty token falls back to ANDROID_ID, and a null token
            // (also: Firebase not configured in this build) gives "".
            val deviceID = if (FirebaseApp.getApps(context).isEmpty()) null else FirebaseInstanceId.getInstance().token
            return when {
                (deviceID!=null) -> if (deviceID.isEmpty()) Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) else deviceID
                else -> "";
            }
        }
        set(value) {
            deviceIdField = value
        }

    override var userSession: String
        get() = appPreferences.getString(Session.USER_SESSION)
        set(sessionData) = appPreferences.putString(Session.USER_SESSION, sessionData)

    override val language: String
        get() = "en"

    // Logs out of Intercom, then wipes all stored preferences.
    override fun clearSession() {
        Intercom.client().logout()
        appPreferences.clearAll()
    }

    companion object {
        internal const val USER_JSON = "user_json"
    }
}
