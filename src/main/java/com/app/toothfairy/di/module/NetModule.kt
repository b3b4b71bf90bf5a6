/*
 * Builds the HTTP stack as singletons: three named Interceptors feed one OkHttpClient, and that
 * client backs the Retrofit instance. The @Named qualifiers alone tell the three Interceptor
 * bindings apart, so provideClient's parameter names must keep matching them. The header lambda
 * reads session.apiKey and session.userSession at each request, not when the client is built.
 */
package com.app.toothfairy.di.module

import com.app.toothfairy.core.AESCryptoInterceptor
import com.app.toothfairy.core.Session
import com.app.toothfairy.data.URLFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule {

    /**
     * Sends the api key and the session token as headers; AESCryptoInterceptor encrypts both.
     */
    @Provides
    @Singleton
    @Named("header")
    internal fun provideHeaderInterceptor(session: Session): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder()
                .header(Session.API_KEY, session.apiKey)
                .header(Session.USER_SESSION, session.userSession)
                .build())
    }

    /**
     * BASIC logs the request and response lines with sizes and timing, but no headers or bodies.
     * As a network interceptor it sees the request after both application interceptors have run on
     * it.
     */
    @Provides
    @Singleton
    @Named("network")
    internal fun provideNetworkInterceptor(): Interceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * Rebinds the injected AESCryptoInterceptor as an Interceptor named "aes" so provideClient can
     * ask for it by that name.
     */
    @Provides
    @Singleton
    @Named("aes")
    internal fun provideAesCryptoInterceptor(interceptor: AESCryptoInterceptor): Interceptor = interceptor

    /**
     * Application interceptors run in the order they are added, so the headers are already on the
     * request when the "aes" interceptor receives it. Connect and read timeouts are 60 seconds
     * each; the write timeout keeps the OkHttp default.
     */
    @Provides
    @Singleton
    internal fun provideClient(@Named("header") headerInterceptor: Interceptor,
                               @Named("network") networkInterceptor: Interceptor,
                               @Named("aes") aesCryptoInterceptor: Interceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(aesCryptoInterceptor)
                    .addNetworkInterceptor(networkInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()

    /**
     * GsonConverterFactory.create() builds its own default Gson rather than using a Gson binding.
     * RxJava2CallAdapterFactory.create() runs calls synchronously on the subscribing thread.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(URLFactory.provideHttpUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
