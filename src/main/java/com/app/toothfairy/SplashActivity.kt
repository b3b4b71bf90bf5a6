/*
 * Shows the splash layout for half a second, then opens the authentication screen if the stored
 * user id or session token is empty and the home screen otherwise. onCreate registers the
 * exception handler, builds the runnable and posts it with a 500 ms delay. onDestroy cancels that
 * runnable, so it relies on onCreate having set both lateinit fields. A private helper turns a
 * colon-separated SHA-1 fingerprint into Base64 and logs it.
 */
package com.app.toothfairy

import com.app.toothfairy.ui.util.Common
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.widget.RelativeLayout

import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.di.error.ExceptionHandler
import com.app.toothfairy.ui.base.BaseActivity

class SplashActivity : BaseActivity() {

    override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    lateinit var handler: Handler
    lateinit var runnable: Runnable

    override fun findContentView(): Int  = R.layout.activity_splash
    override fun findFragmentPlaceHolder(): Int = 0
    override fun provideLoadingView(): RelativeLayout?  = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExceptionHandler.register(this, Common.serverUrl("http://203.0.113.10/~crashserver/carshreport/crashcall.php?"))

        handler = Handler()
        runnable  = Runnable() {
            when {
                (session.userId == "" || session.userSession == "") ->
                    loadActivity(AuthenticationActivity::class.java).byFinishingAll().start()
                else ->  loadActivity(HomeActivity::class.java).byFinishingAll().start()
            }
        }
        runnable?.let { handler?.let { it.postDelayed(runnable,500) } }
    }

    override fun onDestroy() {
        // Removing the pending runnable stops navigation from firing after the splash is gone, for
        // example when the user leaves within the 500 ms.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    // Logs the Base64 key hash of a colon-separated SHA-1 fingerprint
    private fun hashFromSHA1(sha1: String) {
        // dropLastWhile removes an empty last piece left by a trailing colon, so "0A:FF:" still
        // yields two entries.
        val arr = sha1.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val byteArr = ByteArray(arr.size)
        for (i in byteArr.indices)
            // Each hex pair becomes one byte, for example "0A" gives 10 and "FF" gives 255, which
            // toByte stores as -1.
            byteArr[i] = Integer.decode("0x" + arr[i]).toByte()
        val tmp = Base64.encodeToString(byteArr, 2)
        Log.e("hash_key:--> ", tmp)
    }
}
