/*
 * Contract for the current user's id, token, device id and API key. It also holds the preference
 * keys and header names shared by AppSession and AESCryptoInterceptor.
 */
package com.app.toothfairy.core

import com.app.toothfairy.data.pojo.User

interface Session {
    var userId: String
    var user: User?
    var deviceId: String
    var userSession: String
    var apiKey: String
    val language: String
    fun clearSession()

    companion object {
        const val USER_ID = "USER_ID"
        const val DEVICE_TYPE = "A"
        const val API_KEY = "API-KEY"
        // The value TOKEN is both the preference key for the session and the header name that the
        // interceptor encrypts.
        const val USER_SESSION = "TOKEN"
    }
}
