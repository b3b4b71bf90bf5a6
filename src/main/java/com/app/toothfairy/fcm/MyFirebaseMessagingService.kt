/*
 * Handles new push tokens and incoming push messages. Intercom tokens and pushes go to the
 * Intercom SDK, and every other message is copied into a NotificationHandler. A
 * "dentist_call_back" message is kept in notificationHandlerData and starts an OpenTok session on
 * its own Looper thread. onConnected installs a signal listener and sends "Areyouconnected"; a
 * "YesIamconnected" reply either posts the payload on EventBus while the app is in the foreground
 * or shows a clickable notification, and "notrechable" disconnects and reports the callback as
 * done. Other message types show a notification that opens nothing when tapped.
 */
package com.app.toothfairy.fcm

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.di.App
import com.app.toothfairy.ui.util.Common
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonSyntaxException
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream

import io.intercom.android.sdk.push.IntercomPushClient

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.util.concurrent.ConcurrentHashMap

class MyFirebaseMessagingService : FirebaseMessagingService(), Session.SessionListener {
    /**
     * Prepares a Looper and loops on it, so the thread keeps handling posted messages until that
     * Looper is quit.
     */
    class MyThread : Thread() {
        override fun run() {
            super.run()
            Looper.prepare()
            Looper.loop()
        }
    }

    companion object {
        val TAG = "PUSH"
    }

    private val intercomPushClient = IntercomPushClient()
    /**
     * Payload of the latest callback push, set before the session starts so that the signal
     * listener can read it when the reply arrives; attachListeners installs nothing while it is
     * null.
     */
    var notificationHandlerData: NotificationHandler? = null

    override fun onNewToken(token: String) {
        // send the new Firebase Cloud Messaging token to Intercom
        intercomPushClient.sendTokenToIntercom(application, token)
        super.onNewToken(token)
    }

    /**
     * Starts at true and turns false only if some process at foreground importance lists this
     * app's package; if no process matches, the result stays true.
     */
    fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        for (processInfo in runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInBackground = false
                    }
                }
            }
        }

        return isInBackground
    }

    /**
     * The type, body and time keys are required: if one is missing, the `!!` throws a
     * NullPointerException, and the JsonSyntaxException catch does not handle it.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e(TAG, "From: " + remoteMessage.from!!)
        // only the keys are logged, the values carry session credentials
        Log.e(TAG, "Notification Body: " + remoteMessage.data.keys)
        try {
            if (remoteMessage.data != null) {
                if (intercomPushClient.isIntercomPush(remoteMessage.data)) {
                    // if the push notification comes from Intercom, pass it on, and let the Intercom SDK handle it.
                    intercomPushClient.handlePush(application, remoteMessage.data)
                } else {
                    Log.e(TAG, "Data: " + remoteMessage.data.keys)
                    val res = NotificationHandler()
                    res.type = remoteMessage.data[Common.NotificationParam.TAG]!!
                    res.body = remoteMessage.data[Common.NotificationParam.BODY]!!
                    // The sender name is copied for every type except "missed_call", and only when
                    // the key is present.
                    if (remoteMessage.data[Common.NotificationParam.TAG]!! != "missed_call") {
                        if (remoteMessage.data[Common.NotificationParam.NAME] != null) {
                            res.name = remoteMessage.data[Common.NotificationParam.NAME]!!
                        }
                    }
                    res.time = remoteMessage.data[Common.NotificationParam.TIME]!!

                    // The callback path also needs bid, token, sessionId, did and expired; bid
                    // must parse as an Int, so a value such as "12a" throws NumberFormatException.
                    if (remoteMessage.data[Common.NotificationParam.TAG]!! == "dentist_call_back") {
                        res.appointment_id = 0
                        res.bid = remoteMessage.data[Common.NotificationParam.BID]!!.toInt()
                        res.token = remoteMessage.data[Common.NotificationParam.TOKEN]!!
                        res.sessionId = remoteMessage.data[Common.NotificationParam.SESSIONID]!!
                        res.did = remoteMessage.data[Common.NotificationParam.DID]!!
                        res.expired = remoteMessage.data[Common.NotificationParam.EXPIRED]!!
                        //For callback dentist
                        val isBackground: Boolean = isAppIsInBackground(applicationContext)
                        Log.e("APP BACKGROUND", isBackground.toString())
                        // Stored before the session exists, because the listeners installed on
                        // connect read this field rather than res.
                        notificationHandlerData = res
                        initializeSession("YOUR_OPENTOK_API_KEY", res.sessionId!!, res.token!!)

                    } else {
                        res.appointment_id = 0
                        res.bid = 0
                        res.token = ""
                        res.sessionId = ""
                        res.did = ""
                        sendNotification(res, false)
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the deprecated whole-screen flag; the result is only logged by the caller.
     */
    private fun screenOn(): Boolean {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        @Suppress("DEPRECATION")
        val isScreenOn = powerManager.isScreenOn
        Log.e("screen on", "" + isScreenOn)
        return isScreenOn
    }

    /**
     * Holds the last ringtone started, so that a later stop call can reach it.
     */
    private var ringtone: Ringtone? = null

    /*
     Plays the call ringtone, or stops it
     * */
    private fun callRingtonePlay(isCall: Boolean) {
        // Each start builds a new Ringtone and overwrites the reference, so after two starts only
        // the second can be stopped.
        if (isCall) {
            val uri = Uri.parse(
                "android.resource://" + packageName + "/" + R.raw.dream_girl_call
            )
            ringtone = RingtoneManager.getRingtone(this@MyFirebaseMessagingService, uri)
            ringtone?.play()
        } else {
            if (ringtone != null) {
                ringtone!!.stop()
            }
        }
    }

    /**
     * Posts the "notification" string on EventBus first, then shows a high-priority public
     * notification carrying the payload as a Parcelable extra.
     */
    private fun sendNotification(
        notification: NotificationHandler,
        isClickable: Boolean
    ) {
        val postEvent: String = "notification"
        EventBus.getDefault().post(postEvent)
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notification_data", notification)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its extras, so tapping an older notification delivers the newest payload.
        val pendingIntent = PendingIntent.getActivity(
            this@MyFirebaseMessagingService,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this@MyFirebaseMessagingService, channelId)
            .setSmallIcon(R.drawable.ic_push)
            .setContentTitle(getString(R.string.app_name))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentText(notification.body).setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // Only the callback path passes true, so only those notifications open HomeActivity.
        if (isClickable) {
            notificationBuilder.setContentIntent(pendingIntent)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels are required from Android O on; registering the same id again on each call is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, "Toothfairy",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        // The current millisecond, truncated to Int, serves as the id, so notifications stack
        // rather than replace each other, except two posted in the same millisecond.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }

    /**
     * Most recent session; it is reassigned on the worker thread, so right after initializeSession
     * returns it can still hold the previous session.
     */
    var mSession: Session? = null
    /** Each session's worker Looper, quit when that session disconnects. */
    private val sessionLoopers = ConcurrentHashMap<Session, Looper>()
    /**
     * Disconnects any previous session, then builds and connects the new session on a fresh
     * thread. That thread prepares a Looper first and registers it in sessionLoopers, so
     * onDisconnected can quit it and let the thread end.
     */
    private fun initializeSession(apiKey: String, sessionId: String, token: String) {
        mSession?.disconnect()
        Thread(Runnable {
            Looper.prepare()
            mSession = Session.Builder(applicationContext, apiKey, sessionId).build()
            sessionLoopers[mSession!!] = Looper.myLooper()!!
            mSession?.setSessionListener(this@MyFirebaseMessagingService)
            mSession?.connect(token)
            Looper.loop()
        }).start()
    }

    /**
     * Listeners go on before the probe signal is sent, so that the other side's reply is not
     * missed.
     */
    override fun onConnected(session: Session?) {
        Log.e("CONNECTED NOTIFICATION", session.toString())
        attachListeners()
        mSession?.sendSignal("Areyouconnected", "Areyouconnected")
    }

    /**
     * Does nothing without a stored payload, so the "Areyouconnected" probe then gets no handling
     * of its reply.
     */
    private fun attachListeners() {
        if (notificationHandlerData != null) {
            mSession?.setSignalListener(object : Session.SignalListener {
                override fun onSignalReceived(session: Session?, type: String?, signal: String?, connection: Connection?) {
                    try {
                        // A null signal type throws a NullPointerException, which the
                        // JSONException catch does not handle.
                        when (type!!) {
                            "YesIamconnected" -> {
                                Log.e("SIGNAL", "CONNECTEd")
                                (applicationContext as App).openTokSession = session
                                // In the foreground the payload goes to subscribers directly; in
                                // the background the user gets a notification that opens
                                // HomeActivity with it.
                                if (!isAppIsInBackground(applicationContext)) {
                                    EventBus.getDefault().post(notificationHandlerData)
                                } else {
                                    Log.e("SCREEN ON", "" + screenOn())
                                    sendNotification(notificationHandlerData!!, isClickable = true)
                                }
                            }
                            "notrechable" -> {
                                // Disconnecting leads to onDisconnected, which quits this
                                // session's Looper and ends its thread.
                                mSession!!.disconnect()
                                (applicationContext as App).openTokSession = null
                                // Throws if App.socketManager is null.
                                App.socketManager!!.callBackCompleted()
                            }
                            "terminating" -> {
                            }
                        }
                    } catch (e: JSONException) {
                        Log.d("Error", e.toString())
                    }

                }
            })
            // Connection events are only logged.
            mSession?.setConnectionListener(object : Session.ConnectionListener {
                override fun onConnectionDestroyed(session: Session?, connection: Connection?) {
                    Log.e("DESTORU NOT", session.toString())
                }

                override fun onConnectionCreated(session: Session?, connection: Connection?) {
                    Log.e("CREATED NOT", session.toString())
                }

            })
        }

    }

    /**
     * A session that is null or has no registered Looper is ignored.
     */
    override fun onDisconnected(p0: Session?) {
        // Ends the worker thread that the session's Looper kept alive.
        p0?.let { sessionLoopers.remove(it)?.quit() }

    }

    /**
     * Stream events and errors are not acted on here.
     */
    override fun onStreamReceived(p0: Session?, p1: Stream?) {
    }

    override fun onStreamDropped(p0: Session?, p1: Stream?) {
    }

    override fun onError(p0: Session?, p1: OpentokError?) {

    }
}
