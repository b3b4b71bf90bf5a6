/*
 * Builds the API base address and holds endpoint paths relative to it, so callers combine
 * provideHttpUrl with a Method constant.
 */
package com.app.toothfairy.data

import okhttp3.HttpUrl.Companion.toHttpUrl
import com.app.toothfairy.ui.util.Common
import okhttp3.HttpUrl

object URLFactory {
    private const val IS_LOCAL = true
    private const val SCHEME = "https"
    private val HOST: String = if (IS_LOCAL) "api3.backend.example" else "api3.backend.example"
    private val PORT: Int = if (IS_LOCAL) 5005 else 5005
    private val API_PATH: String = if (IS_LOCAL) "api/" else "api/"

    /**
     * Assembles https, the host, port 5005 and the api/ segment, then passes that string through
     * Common.serverUrl and parses the result back into an HttpUrl.
     */
    fun provideHttpUrl(): HttpUrl {
        return HttpUrl.Builder()
            .scheme(SCHEME)
            .port(PORT)
            .host(HOST)
            .addPathSegments(API_PATH).build()
            .let { Common.serverUrl(it.toString()).toHttpUrl() }
    }

    object Method {
        const val LOGIN = "user/login"
        const val SIGN_UP = "user/signup"
        const val EDIT_PROFILE = "user/login"
        const val FIND_DOCTORS = "user/find-doctors"
        const val GET_VIDEOS = "user/getAllVideos"
    }
}
