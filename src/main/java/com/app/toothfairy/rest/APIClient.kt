/*
 * Builds one Retrofit instance on first use and hands the cached copy to every later caller.
 * getClient assembles an OkHttp client whose first interceptor passes each request URL through
 * Common.serverUrl before sending and returns the response unchanged. It then adds a logging
 * interceptor at level NONE and sets 60-second connect and read timeouts. Retrofit is bound to
 * baseURL with Gson conversion.
 */
package com.app.toothfairy.rest

import com.app.toothfairy.ui.util.Common
import android.os.Bundle
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIClient {

    companion object {

        /**
         * Evaluated once, when the companion object is initialized; the interceptor also strips it
         * as a prefix when it derives a path string from each request URL.
         */
        val baseURL: String = Common.serverUrl("https://api.dentalapp.example:5005/api/")
        var retofit: Retrofit? = null
        private var loggingInterceptor: HttpLoggingInterceptor? = null
        private var clientBuilder: OkHttpClient.Builder? = null
        /**
         * Returns the cached instance whenever retofit is set; since retofit is a public var,
         * setting it to null makes the next call build a fresh client.
         */
        fun getClient(): Retrofit {
            if (retofit == null) {
                val client = OkHttpClient.Builder()
                client.addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request().let { it.newBuilder().url(Common.serverUrl(it.url.toString())).build() }
                        var url: String = ""
                        try {
                            url = original.url.toString()
                            url = url.replace(baseURL, "")
                            url = url.split("?").get(0).replace("/", "_")
                        } catch (e: Exception) {
                        }


                        val response = chain.proceed(original)
                        try {
                            if (response.code != 200 && response.code != 201) {
                                val bundle = Bundle()
                                bundle.putInt("status", response.code)
                                bundle.putString("message", response.body.toString())
                            }
                        } catch (e: Exception) {

                        }
                        return response

                    }
                }).connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)


                loggingInterceptor = HttpLoggingInterceptor()
                // Level NONE writes nothing, so neither requests nor bodies reach the log even
                // though the interceptor is installed.
                loggingInterceptor!!.setLevel(HttpLoggingInterceptor.Level.NONE)
                client.addInterceptor(loggingInterceptor!!)


                retofit = Retrofit.Builder()
                        .baseUrl(baseURL)
                        .client(client.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()


            }
            return retofit!!
        }

    }


}
