/*
 * Initializes third-party SDKs, the Dagger graph and video playback settings when the process
 * starts. The companion object holds process-wide state shared across the app: the application
 * context, lazily measured display metrics, the video player config and a helper that posts the
 * device token. getDisplayMetric and requestToUpdateToken read myContext, so they work only after
 * onCreate has assigned it. onCreate builds the player Config and then the ExoCreator from it, and
 * both are stored in the companion.
 */
package com.app.toothfairy.di

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UpdateDeviceTokenResponse
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Navigator
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.Utility
import com.app.toothfairy.ui.util.clickable.CsDrawableSettings
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.opentok.android.Session
import com.stripe.android.PaymentConfiguration

import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.MediaSourceBuilder
import im.ene.toro.exoplayer.ToroExo

import io.intercom.android.sdk.Intercom

import java.io.File

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class App : Application() {

    companion object {
        lateinit var myContext: Context
        /**
         * Maximum disk cache size in bytes for video, 64 * 1024 * 1024 = 67,108,864 (64 MiB),
         * passed to the LRU evictor in onCreate.
         */
        internal var cacheFile: Long? = 64 * 1024 * 1024.toLong()
        var socketManager: SocketManager? = null
        internal var config: Config? = null
        private var exoCreator: ExoCreator? = null
        internal var displayMetrics: DisplayMetrics? = null

        /**
         * Measures the default display on the first call and reuses that result on every later
         * call, so a later change in display size is not picked up.
         */
        fun getDisplayMetric(): DisplayMetrics {
            if (displayMetrics == null) {
                displayMetrics = DisplayMetrics()
                val wm = myContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(displayMetrics)
            }
            return displayMetrics as DisplayMetrics
        }

        val density: Float
            get() = getDisplayMetric().density

        fun requestToUpdateToken(
            navigator: Navigator,
            deviceId: String,
            userId: String,
            token: String,
            callback: CallBackInterface<String>
        ) {
            // The dialog is hidden once the request completes, and the callback gets "yes"
            // only for code 200.
            navigator.showProgressDialog()
            // Builds the JSON body for the token update, and the token itself is passed separately
            // to the API call.
            val jsonObject = JsonObject()
            jsonObject.addProperty("device_id", deviceId)
            jsonObject.addProperty("device_type", "android")
            jsonObject.addProperty("uid", userId)
            val apiService = APIClient.getClient().create(ApiService::class.java)
            val responseCall = apiService.requestToUpdateToken(token, jsonObject)
            responseCall.enqueue(object : Callback<UpdateDeviceTokenResponse?> {
                override fun onResponse(
                    call: Call<UpdateDeviceTokenResponse?>,
                    response: Response<UpdateDeviceTokenResponse?>
                ) {
                    navigator.hideProgressDialog()
                    // A missing body or any code other than 200 is ignored, so the callback is not
                    // called in those cases.
                    if (response.body() != null) {
                        val responseJson = response.body()!!
                        if (responseJson.code == 200) {
                            Utility.clearList(myContext)
                            callback.callBack("yes")
                        }
                    }
                }

                // On a network failure the callback is not called, so the caller hears nothing
                // back.
                override fun onFailure(call: Call<UpdateDeviceTokenResponse?>, t: Throwable) {
                    navigator.hideProgressDialog()
                }
            })
        }
    }

    var openTokSession: Session? = null

    @Inject
    lateinit var session: com.app.toothfairy.core.Session

    override fun onCreate() {
        super.onCreate()
        // Assigned first so the companion helpers can use the context once startup has run.
        myContext = applicationContext
        CsDrawableSettings.init(this, "com.app.toothfairy")

        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID")
        FirebaseApp.initializeApp(applicationContext)
        // The component must be built before inject runs, or reading applicationComponent throws
        // because it is an unassigned lateinit.
        Injector.INSTANCE.initAppComponent(this, "TOOTHFAIRY")
        Injector.INSTANCE.applicationComponent.inject(this)
        Places.initialize(this, getString(R.string.google_key))
        PaymentConfiguration.init(applicationContext, getString(R.string.STRIPE_PUBLISHABLE_KEY))

        // Looping video playback backed by an LRU disk cache
        val file = File(filesDir.path + "/truckbook_cache")
        // The evictor removes the least recently used cache entries once the cache exceeds
        // cacheFile bytes.
        val evictor = cacheFile?.let { LeastRecentlyUsedCacheEvictor(it) }
        val cache = SimpleCache(file, evictor as CacheEvictor)
        val builder = Config.Builder()
            .setMediaSourceBuilder(MediaSourceBuilder.LOOPING)
            .setCache(cache)
        // Trims memory on reset and hands out buffer segments of 65536 bytes (64 KiB).
        val allocator = DefaultAllocator(true, 65536)
        // Buffers between 1000 and 5000 ms, starts playback after 500 ms and resumes after a
        // rebuffer at 400 ms. A target of -1 leaves the byte target unset, and the time thresholds
        // take priority over size.
        config = builder.setLoadControl(DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(1000, 5000, 500, 400)
                .setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build())
            .build()
        exoCreator = ToroExo.with(this).getCreator(config!!)
    }
}
