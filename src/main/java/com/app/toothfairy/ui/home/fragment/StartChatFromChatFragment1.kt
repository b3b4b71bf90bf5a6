package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.R
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.socket.SocketManager
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import java.util.Locale
import org.json.JSONObject

/**
 * Video call screen over OpenTok: joins the call's session with the session id and token issued for it
 * (initiate_call, or the dentist's call-back push), shows the dentist full screen and the user's camera,
 * counts the call time and, when the call ends (end button, back, the dentist leaving or the server's
 * call_end), opens RatingFragment with the duration.
 */
class StartChatFromChatFragment1 : BaseFragment(), Session.SessionListener, SocketManager.SocketListener {

    private var mSession: Session? = null
    private var mSubscriber: Subscriber? = null
    private var seconds = 0
    private var isEnded = false
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            seconds++
            requireView().findViewById<AppCompatTextView>(R.id.textViewTime).text = duration()
            handler.postDelayed(this, 1000)
        }
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout() = R.layout.fragment_start_chat

    override fun bindData() {
        val user = session.user!!
        requireView().findViewById<AppCompatTextView>(R.id.textViewName).text = user.dictConnectedDentist?.name
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCall).setOnClickListener { endCall(true) }
        if (user.isDentistCallBack == true) {
            // The user took the dentist's call-back: the server marks the call started.
            App.socketManager?.acceptDentistCall()
            user.isDentistCallBack = false
            session.user = user
        }
        // The call-back handshake's connection, if any, gives way to this call's own.
        val app = requireActivity().applicationContext as App
        app.openTokSession?.disconnect()
        val openTok = Session.Builder(requireContext(), "YOUR_OPENTOK_API_KEY", user.global_Videocall_Session!!).build()
        mSession = openTok
        app.openTokSession = openTok
        openTok.setSessionListener(this)
        openTok.connect(user.global_Videocall_Token!!)
    }

    private fun duration() =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    override fun onConnected(p0: Session?) {
        val publisher = Publisher.Builder(requireContext()).build()
        requireView().findViewById<FrameLayout>(R.id.publisher_container).addView(publisher.view)
        mSession?.publish(publisher)
        handler.postDelayed(tick, 1000)
    }

    override fun onDisconnected(p0: Session?) {
    }

    override fun onStreamReceived(p0: Session?, p1: Stream?) {
        if (mSubscriber != null || p1 == null) return
        val subscriber = Subscriber.Builder(requireContext(), p1).build()
        mSubscriber = subscriber
        mSession?.subscribe(subscriber)
        requireView().findViewById<FrameLayout>(R.id.subscriber_container).addView(subscriber.view)
    }

    override fun onStreamDropped(p0: Session?, p1: Stream?) {
        endCall(false)
    }

    override fun onError(p0: Session?, p1: OpentokError?) {
        showMessage(p1?.message)
    }

    override fun callEndedByServer(responseBody: JSONObject) {
        activity?.runOnUiThread { endCall(false) }
    }

    override fun onResume() {
        super.onResume()
        App.socketManager?.setSocketListener(this, this)
    }

    override fun onPause() {
        super.onPause()
        App.socketManager?.setSocketListener(null, null)
    }

    override fun onBackActionPerform(): Boolean {
        endCall(true)
        return false
    }

    /** The user's end tells the server (call_ended_by_user, which frees the dentist); then the rating screen. */
    private fun endCall(byUser: Boolean) {
        if (isEnded || view == null) return
        isEnded = true
        handler.removeCallbacks(tick)
        val duration = duration()
        if (byUser) App.socketManager?.endCall(duration)
        mSession?.disconnect()
        (requireActivity().applicationContext as App).openTokSession = null
        navigator.load(RatingFragment::class.java).setBundle(Bundle().apply { putString("duration", duration) })
            ?.replace(false)
    }

    override fun onDestroyView() {
        handler.removeCallbacks(tick)
        if (!isEnded) mSession?.disconnect()
        super.onDestroyView()
    }
}
