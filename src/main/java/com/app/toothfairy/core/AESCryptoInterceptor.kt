/*
 * OkHttp interceptor that encrypts outgoing requests with the injected AES helper and decrypts the
 * replies. Before chain.proceed, it encrypts each query parameter value, any body whose type is
 * not multipart, and the API-KEY and TOKEN headers. A multipart body is copied over unchanged.
 * Afterwards it reads the whole response body as a string, decrypts it, trims it and returns it as
 * a new text/json body. The two private helpers turn a request body into bytes and pass bytes to
 * aes.encrypt.
 */
package com.app.toothfairy.core

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class AESCryptoInterceptor @Inject
constructor(private val aes: AES) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val queries = request.url.queryParameterNames
        var url = request.url

        if (queries != null && queries.isNotEmpty()) {
            // Clearing the query and re-adding parameters by index keeps their order and any
            // repeated names, so ?a=1&a=2 gives two encrypted a values.
            val builder = url.newBuilder().query(null)
            val size = url.querySize
            for (i in 0 until size) {
                val keyi = url.queryParameterName(i)
                val vali = url.queryParameterValue(i)
                builder.addQueryParameter(keyi, aes.encrypt(vali))
            }
            url = builder.build()
        }
        val key = request.headers.get(Session.API_KEY)
        val token = request.headers.get(Session.USER_SESSION)

        //Creating new Request
        val newBuilder = request.newBuilder()

        val requestBody = request.body
        if (requestBody?.contentType() != null) {
            val mediaType = requestBody.contentType()!!
            val requestData: ByteArray?
            requestData = if (!mediaType.type.equals("multipart", ignoreCase = true)) {
                transformInputStream(bodyToString(requestBody))
            } else {
                bodyToString(requestBody)
            }
            // If a multipart body fails to write, bodyToString returns null and the request keeps
            // its original body.
            if (requestData != null) {
                // method() keeps the original request method.
                newBuilder.method(request.method, RequestBody.create(requestBody.contentType(), requestData))
            }
        }

        // Add Headers
        newBuilder.url(url)
        val newRequest = newBuilder
                .header(Session.API_KEY, aes.encrypt(key)!!)
                .header(Session.USER_SESSION, aes.encrypt(token)!!)
                .build()

        val response = chain.proceed(newRequest)
        // Get Response and Transform it

        val responseBody = response.body!!
        // string() consumes the body, so the response has to be rebuilt with a fresh body below.
        val res = responseBody.string()
        val body = aes.decrypt(res)

        val newResponse = response.newBuilder()
                .body(ResponseBody.create("text/json".toMediaTypeOrNull(), body!!.trim { it <= ' ' }))
                .build()

        return newResponse
    }

    // Writes the body into an okio Buffer and returns its bytes, or null for a null body or an
    // IOException.
    private fun bodyToString(request: RequestBody?): ByteArray? {
        try {
            val buffer = Buffer()
            if (request != null)
                request.writeTo(buffer)
            else
                return null
            return buffer.readByteArray()
        } catch (e: IOException) {
            return null
        }
    }

    private fun transformInputStream(inputStream: ByteArray?): ByteArray? {
        return aes.encrypt(inputStream!!)
    }
}
