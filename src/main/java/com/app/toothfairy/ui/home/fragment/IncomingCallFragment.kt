/*
 * Shows a full-screen, non-cancelable incoming-call popup naming the connected dentist, and plays
 * a looping ringtone while the fragment is resumed. bindData starts a one-second Timer that feeds
 * checkIfSearchExceedsTime, which closes the screen after about 71 ticks. Rejecting sends a
 * "Decline" signal on the host activity's OpenTok session and finishes. Accepting replaces this
 * screen with StartChatFromChatFragment1. The fragment is the socket listener only between
 * onResume and onPause, and mMediaPlayer is the one player that every path stops and releases.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.DentistForSave
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.socket.SocketManager
import com.opentok.android.Session
import java.util.Timer
import java.util.TimerTask

class IncomingCallFragment : BaseFragment(), SocketManager.SocketListener {

    /**
     * The single player behind every ringtone start and stop; it is null whenever nothing is
     * ringing.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Kept so that onDestroyView can dismiss the popup.
     */
    private var incomingCallDialog: Dialog? = null

    /**
     * Counts the timer ticks, one per second; initialTimerVar resets it to zero.
     */
    var count: Int = 0
    var timer: Timer? = null
    val min = 1
    val max = 5

    private var isMyStream = false
    private var mSession: Session? = null
    override fun callBackCompleted() {
        callRingtonePlay(false)
        navigator.finish()
    }

    /**
     * The screen closes only after the user acknowledges the error dialog.
     */
    override fun callBackDentistDestroy() {
        callRingtonePlay(false)
        navigator.showErrorDialog("Call ended by dentist", object : CallBackInterface<String> {
            override fun callBack(t: String) {
                navigator.finish()
            }
        })
    }

    private var aniSlide: Animation? = null


    /**
     * Only drops the timer reference without cancelling it, so a running timer must be cancelled
     * first, as the timeout branch does.
     */
    fun initialTimerVar() {
        count = 0
        timer = null
    }

    /**
     * Runs on the Timer's background thread. For example, count rises from 0 to 71 over the ticks
     * at 0 to 70 seconds, and the tick at about 71 seconds sees 71 > 70 and ends the call screen.
     */
    fun checkIfSearchExceedsTime() {
        if (timer != null) {
            if (count > 70) {

                // Cancel the Timer first so no further ticks run, then reset the state.
                timer?.cancel()
                initialTimerVar()
                callRingtonePlay(false)
                navigator.finish()
            } else {
                count++
                Log.e("COUNT", "" + count)
            }

        }
    }

    var isSelect = false

    /**
     * Because setCancelable(false) is set, the back key cannot close this popup, leaving the two
     * buttons as the only way out.
     */
    private fun showIncomingCallPopup() {
        val popupDialog = Dialog(requireContext())
        incomingCallDialog = popupDialog
        popupDialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_light_white
            )
        )
        popupDialog.setContentView(R.layout.custom_incomingcall_dialog)
        val window = popupDialog.window
        popupDialog.setCancelable(false)
        val imageViewReject = popupDialog.findViewById<AppCompatImageView>(
            R.id.imageViewReject
        )
        val imageViewAccept = popupDialog.findViewById<AppCompatImageView>(
            R.id.imageViewAccept
        )
        val txtDocNameDialog: AppCompatTextView =
            popupDialog.findViewById(R.id.txtDocNameDialog)
        imageViewReject.setOnClickListener {
            callRingtonePlay(false)

            // The session is fetched when the button is clicked; if it is null, no signal is sent
            // but the screen still finishes.
            mSession = (requireActivity() as BaseActivity).getOpenTokSession()
            Log.e("DECLINE", "DECLINE")
            mSession?.sendSignal("Decline", "Decline")
            popupDialog.dismiss()
            navigator.finish()
        }

        imageViewAccept.setOnClickListener {
            callRingtonePlay(false)
            popupDialog.dismiss()
            navigator.load(StartChatFromChatFragment1::class.java).replace(false)
        }

        // Either !! throws when there is no user or no connected dentist, and this happens before
        // the popup is shown.
        val userObj = session.user!!
        val dentistObj: DentistForSave = userObj.dictConnectedDentist!!
        txtDocNameDialog.text = dentistObj.name

        // Copying the current attributes first means only the width and height change.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        popupDialog.show()
    }

    var r: Ringtone? = null

    /**
     * Passing true builds a looping player from the raw sound resource and starts it. Passing
     * false stops and releases the player and then clears it; when no player exists, false does
     * nothing.
     */
    private fun callRingtonePlay(isCall: Boolean) {
        if (isCall) {
            val uri = Uri.parse(
                StringBuilder().append("android.resource://").append(context?.packageName).append(
                    "/"
                ).append(R.raw.sound).toString()
            )
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            mMediaPlayer = MediaPlayer.create(requireContext(), uri);
            mMediaPlayer!!.isLooping = true;
            mMediaPlayer!!.start();
        } else {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }


    private var isPaused: Boolean = false

    /**
     * Ringing restarts on every resume, and this fragment becomes the socket listener again.
     */
    override fun onResume() {
        super.onResume()
        Log.e("INCOMING", "onResume")
        callRingtonePlay(true)
        App.socketManager?.setSocketListener(this, this)
    }


    /**
     * Pausing silences the ringtone and unregisters the listener, but the timer keeps counting
     * toward the timeout.
     */
    override fun onPause() {
        super.onPause()
        Log.e("INCOMING", "PAUSE")
        isPaused = true
        callRingtonePlay(false)
        App.socketManager?.setSocketListener(null, null)
    }


    override fun onStop() {
        super.onStop()
        Log.e("INCOMING", "onStop")

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("INCOMING", "onDestroy")


    }


    /**
     * Cancelling here stops any further ticks after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        // The popup goes with the view, whichever way the screen ends.
        incomingCallDialog?.dismiss()
        Log.e("INCOMING", "onDestroyView")
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_incoming_call
    }

    /**
     * The timer fires first with no delay and then every 1000 ms; the null check always passes
     * because initialTimerVar has just cleared the timer.
     */
    override fun bindData() {
        initialTimerVar()
        aniSlide = AnimationUtils.loadAnimation(
            context,
            R.anim.loader
        )
        if (timer == null) {
            timer = Timer()
            timer?.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        checkIfSearchExceedsTime()

                    }
                },
                0, 1000
            );
        }


        // The popup is shown only once the fragment has a view.
        view?.apply {
            showIncomingCallPopup()
        }
    }


}
