/*
 * Opens the home screen and handles dentist call-back notifications. They can arrive in the
 * launching intent, in a later intent, or as an EventBus NotificationHandler event while the
 * activity is started. Each path applies the same rule. An unexpired notification less than 55
 * seconds old has its dentist and call fields saved into the session user. One second later,
 * IsolatedActivity is started with IncomingCallFragment.
 */
package com.app.toothfairy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.RelativeLayout

import com.app.toothfairy.data.pojo.DentistForSave
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.fcm.NotificationHandler
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.HomeFragment
import com.app.toothfairy.ui.home.fragment.IncomingCallFragment
import com.app.toothfairy.ui.util.AppHelper
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity(), Session.SessionListener {

    override fun provideLoadingView(): RelativeLayout {
        return findViewById(R.id.progress)
    }

    override fun inject(activityComponent: ActivityComponent) = activityComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation nothing below runs. No fragment is added again, and the launching intent
        // is not passed to onNewIntent, so its notification is handled only on first creation.
        if (savedInstanceState != null) return

        load(HomeFragment::class.java).add(false)
        // A page named by the intent (first_page, as IsolatedActivity reads it) opens on top of home, unless it is home.
        (intent.getSerializableExtra("first_page") as? Class<out BaseFragment>)?.takeIf { it != HomeFragment::class.java }
            ?.let { load(it).setBundle(intent.extras)?.add(true) }
        // The launching intent takes the same notification path as intents delivered later to the
        // running activity.
        onNewIntent(intent)
    }

    override fun findContentView() = R.layout.activity_home

    override fun findFragmentPlaceHolder() = R.id.placeHolder

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Only an intent holding a NotificationHandler under notification_data, with a
            // non-null type, is acted on. Any other intent changes nothing.
            intent?.getParcelableExtra<NotificationHandler>("notification_data")?.let { notification ->
                notification.type?.let {
                    when (it) {
                        "appointment" -> {
                        }
                        "dentist_call_back" -> {
                            // Only the exact string "no" passes. A null or any other expired value
                            // drops the notification.
                            if (notification.expired == "no") {
                                // Reshapes a stamp shaped like yyyy-MM-ddTHH:mm:ss.SSSZ into the
                                // space-separated pattern given to the helper. A null time makes
                                // !! throw.
                                val serverTime = notification.time!!.replace("Z", "").replace("T", " ")
                                val convertedTime = AppHelper.dateTimeConvertServerToLocal(
                                        serverTime,
                                        "yyyy-MM-dd HH:mm:ss.SSS",
                                        "yyyy-MM-dd HH:mm:ss.SSS")
                                // A null result from the helper means no call screen is opened.
                                if (convertedTime != null) {
                                    val formatter: DateFormat = SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss.SSS",
                                            Locale.getDefault())
                                    // The helper's text is parsed back with the same pattern in
                                    // the default locale. parse throws ParseException if the text
                                    // does not match that pattern.
                                    val date1 = formatter.parse(convertedTime)
                                    val millis2: Long = Date().time
                                    // This is the age in whole seconds, truncated. A notification
                                    // 54,999 ms old gives 54 and passes the check below, while
                                    // 55,000 ms gives 55 and is dropped. A time ahead of the
                                    // device clock gives a negative value, which also passes.
                                    val seconds: Long = (millis2 - date1!!.time) / 1000
                                    Log.e("Notification Received", "$seconds")
                                    if (seconds < 55) {

                                        // session.user must be non-null, and so must the
                                        // notification's name and did. The dentist, booking id,
                                        // video token and session id are set on this user, which
                                        // is then assigned back to session.user before the call
                                        // screen is scheduled.
                                        val saved = session.user!!
                                        saved.dictConnectedDentist = DentistForSave(
                                                "", "", notification.name!!, "", 0, "",
                                                notification.did!!)
                                        saved.isDentistCallBack = true
                                        saved.currentBookingId = notification.bid
                                        saved.global_Videocall_Token = notification.token
                                        saved.global_Videocall_Session = notification.sessionId
                                        session.user = saved
                                        // Handler() binds to the current thread's Looper, which is
                                        // the main one here. After 1000 ms the call screen is
                                        // therefore started from the main thread.
                                        Handler().postDelayed(
                                                {
                                                    loadActivity(
                                                            IsolatedActivity::class.java,
                                                            IncomingCallFragment::class.java)
                                                            .start()
                                                }, 1000)
                                    }
                                }
                            }

                        }
                        "prescription" -> {

                        }

                        "missed_call" -> {

                        }
                    }
                }
            }
        }
    }


    /**
     * EventBus delivers this on the main thread, and only while the activity is registered between
     * onStart and onStop. It repeats the age check and session update of the dentist_call_back
     * intent path but does not look at the type field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notificationHandler: NotificationHandler) {
        // As in onNewIntent, only "no" lets the event through. A null time, name or did, or a null
        // session user, throws at the !! that follows.
        if (notificationHandler.expired == "no") {
            val serverTime = notificationHandler.time!!.replace("Z", "").replace("T", " ")
            val convertedTime = AppHelper.dateTimeConvertServerToLocal(
                    serverTime,
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyy-MM-dd HH:mm:ss.SSS")
            if (convertedTime != null) {
                val formatter: DateFormat = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.getDefault())
                val date1 = formatter.parse(convertedTime)
                val millis2: Long = Date().time
                val seconds: Long = (millis2 - date1!!.time) / 1000
                Log.e("CaNotification Received", "$seconds")
                // The age is truncated to whole seconds, so anything up to 54.999 seconds old
                // still opens the call screen.
                if (seconds < 55) {

                    val saved = session.user!!
                    // The name is saved whole, as the intent path above saves it.
                    val userName: String = notificationHandler.name!!
                    saved.dictConnectedDentist = DentistForSave(
                            "", "", userName, "", 0, "",
                            notificationHandler.did!!)
                    saved.isDentistCallBack = true
                    saved.currentBookingId = notificationHandler.bid
                    saved.global_Videocall_Token = notificationHandler.token
                    saved.global_Videocall_Session = notificationHandler.sessionId
                    // The updated user is stored before the delayed start, so the call screen can
                    // read the dentist and call fields from the session.
                    session.user = saved
                    Handler().postDelayed(
                            {
                                loadActivity(
                                        IsolatedActivity::class.java,
                                        IncomingCallFragment::class.java)
                                        .start()
                            }, 1000)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering after super.onStart and unregistering in onStop keeps the calls paired.
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private var mSession: Session? = null

    private fun initializeSession(apiKey: String, sessionId: String, token: String) {
        mSession = Session.Builder(applicationContext, apiKey, sessionId).build()
        mSession?.connect(token)
        mSession?.setSessionListener(this)
        mSession?.setSignalListener(object : Session.SignalListener {
            override fun onSignalReceived(p0: Session?, p1: String?, p2: String?, p3: Connection?) {
                try {
                    if (p1!! == "YesIamconnected") {
                        Log.e("SIGNAL", "CONNECTEd")
                        (applicationContext as App).openTokSession = p0
                        Handler().postDelayed(
                                {
                                    loadActivity(
                                            IsolatedActivity::class.java,
                                            IncomingCallFragment::class.java).start()
                                }, 1000)
                    }
                    else if (p1 == "notrechable") {
                        mSession!!.disconnect()
                        (applicationContext as App).openTokSession = null
                        App.socketManager!!.callBackCompleted()
                    } else if (p1 == "terminating") {
                    }
                } catch (e: JSONException) {
                    Log.d("Error", e.toString())
                }
            }
        })
        mSession?.setConnectionListener(object : Session.ConnectionListener {
            override fun onConnectionCreated(p0: Session?, p1: Connection?) {
            }

            override fun onConnectionDestroyed(p0: Session?, p1: Connection?) {
                Log.e("onConnectionDestroyed", "true")
            }


        })
    }

    override fun onConnected(p0: Session?) {
        mSession?.sendSignal("Areyouconnected", "Areyouconnected")
    }

    override fun onDisconnected(p0: Session?) {

    }

    override fun onStreamReceived(p0: Session?, p1: Stream?) {

    }

    override fun onStreamDropped(p0: Session?, p1: Stream?) {

    }

    override fun onError(p0: Session?, p1: OpentokError?) {

    }
}
