/*
 * Runs a patient's wait screen for a scheduled dentist video call, from showing the appointment
 * until a booking is started or cancelled. Two one-second java.util.Timer tasks poll the stored
 * appointment time on their own threads. One replaces the wait message with a green call button
 * when the time arrives. The other, ten minutes after that time, shows a link to cancel and choose
 * another dentist. Tapping the button posts a booking to the server and asks the socket manager to
 * start it; socket callbacks then retry, prompt or open the call screen, gated by
 * showAlertForNoDentist, while onResume and onPause start and stop the timers and attach or detach
 * this fragment as socket listener.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.AddDurationResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.CancelBookingDialog
import com.app.toothfairy.ui.customeDialog.CommonYesNoDialog
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Common
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own click listener and as the SocketManager listener. Every session.user access
 * uses !!, so a null session user throws.
 */
class CallWaitingFragment : BaseFragment(), View.OnClickListener, SocketManager.SocketListener {
    /**
     * Set to true only by openVideo; from then on onResume does not restart the appointment-time
     * timer, so the waiting message cannot replace the calling state.
     */
    private var isConnectClick = false
    /**
     * Gates automatic booking retries in socketConnectionFail, noDentistTryAgain and
     * tryAgainBooking. It is false after bind and after a booking is closed, and true once a
     * booking is posted. It is also false while the busy dialog is open, so repeated callbacks do
     * not stack dialogs.
     */
    var showAlertForNoDentist: Boolean = true
    /**
     * Runs checkIfShowTFButtonOrNot each second. It is set to null whenever it is cancelled, so
     * bindData or onResume build a new Timer; a cancelled Timer cannot be scheduled again.
     */
    var timer: Timer? = null
    /**
     * Runs checkAppointmentTime each second. It stops when the appointment time is reached, when
     * the ten-minute check fires, or on pause.
     */
    var checkAppointmentTimer: Timer? = null
    var availableDentistCount = 0

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Animation shared by the calling text and the green button; bindData loads it before setData
     * starts it.
     */
    var aniSlide: Animation? = null

    /**
     * Resets the views, connects the socket if needed and starts both timers. The null checks keep
     * this and onResume, which repeat the timer setup, from creating a second Timer of either
     * kind.
     */
    override fun bindData() {
        aniSlide = AnimationUtils.loadAnimation(context, R.anim.loader)

        setOnClickListeners()
        val title: AppCompatTextView = requireView().findViewById(R.id.textViewTitle)
        title.text = getString(R.string.your_appointment)

        setData()

        if (!App.socketManager!!.isConnected()) {
            App.socketManager!!.establishConnection()
        }
        // Until a booking is posted, socket failures and no-dentist replies must not call
        // initiateBooking.
        showAlertForNoDentist = false

        // A delay of 0 runs the first check at once, so the correct state appears without a
        // one-second gap. Tasks run on the Timer's thread, which is why the checks post their view
        // changes with runOnUiThread.
        if (checkAppointmentTimer == null) {
            checkAppointmentTimer = Timer()
            checkAppointmentTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    checkAppointmentTime()
                }
            }, 0, 1000)
        }

        if (timer == null) {
            timer = Timer()
            timer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    checkIfShowTFButtonOrNot()
                }
            }, 0, 1000)
        }
    }

    /**
     * Hides every state view, then fills in the schedule, avatar and names from the session user.
     * The timer ticks later decide which state view becomes visible.
     */
    private fun setData() {
        requireView().findViewById<RelativeLayout>(R.id.btnGreen).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textViewPleaseWait).visibility =
            View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textViewContent).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textViewConnect).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textViewCallingDentist).visibility =
            View.GONE
        // The animation starts while this text is still GONE; it is started again when a booking
        // shows the calling text.
        requireView().findViewById<AppCompatTextView>(R.id.textViewCallingDentist)
            .startAnimation(aniSlide)

        getApponitmentTime()
        // A non-empty image path swaps the initial-letter badge for the photo. Glide loads it from
        // the dynamic base URL under /static/, center-cropped with 18-pixel rounded corners.
        if (session.user!!.image != null && session.user!!.image != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility =
                View.VISIBLE
            val mInputUrl: String = Common.dynamicURL + "/static/" + session.user!!.image
            var requestOptions = RequestOptions()
            requestOptions = requestOptions.transform(CenterCrop(), RoundedCorners(18))
            Glide.with(this).load(mInputUrl).apply(requestOptions)
                .into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile))
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).visibility =
                View.GONE
        }

        // The badge letter is set only when both names are present; with one name or none, the
        // badge keeps its layout text. The substring is safe here because firstName is non-empty,
        // and the letter is uppercased with the default locale.
        if (session.user!!.firstName != "" && session.user!!.lastName != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfile).text =
                session.user!!.firstName.substring(0, 1).uppercase(Locale.getDefault())
            requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
                session.user!!.firstName + " " + session.user!!.lastName
        } else if (session.user!!.firstName != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
                session.user!!.firstName
        } else if (session.user!!.lastName != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text =
                session.user!!.lastName
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewNamePatient).text = ""
        }

        if (session.user!!.dentistName != "") {
            requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text =
                session.user!!.dentistName
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text = ""
        }
    }

    /**
     * A connection failure retries only while a booking is active and the socket is down. The user
     * object gets a fresh bookingCalledTime and is assigned back to session.user before the
     * booking restarts.
     */
    override fun socketConnectionFail() {
        if (showAlertForNoDentist && !App.socketManager!!.isConnected()) {
            val user = session.user!!
            user.bookingCalledTime = Date()
            session.user = user
            App.socketManager!!.initiateBooking()
        }
    }

    /**
     * The same retry as socketConnectionFail, without the connection check; the response body is
     * not read.
     */
    override fun noDentistTryAgain(responseBody: JSONObject) {
        if (showAlertForNoDentist) {
            val user = session.user!!
            user.bookingCalledTime = Date()
            session.user = user
            App.socketManager!!.initiateBooking()
        }
    }

    /**
     * Retries whatever the state of showAlertForNoDentist, and leaves bookingCalledTime as it is.
     */
    override fun noDentistLoop() {
        App.socketManager!!.initiateBooking()
    }

    /**
     * Closes the error and call-waiting dialogs, then shows one non-cancelable busy dialog if a
     * booking is active. Confirming sets the flag back to true, restamps the booking time and
     * starts the booking again.
     */
    override fun tryAgainBooking() {
        navigator.hideErrorDialog()
        navigator.hideCallWaitingDialog()
        if (showAlertForNoDentist) {
            showAlertForNoDentist = false

            val cancelDialog = CommonYesNoDialog()
            cancelDialog.setCancelable(false)
            cancelDialog.setCancelHides(true)
            cancelDialog.setMessages("The dentist is busy. Please try again.")

            cancelDialog.setcallBack(ItemEventListener<Int> { integer, s ->
                showAlertForNoDentist = true
                val user = session.user!!
                user.bookingCalledTime = Date()
                session.user = user
                App.socketManager!!.initiateBooking()
                cancelDialog.dismiss()
            })
            cancelDialog.show(childFragmentManager, "")
        }
    }

    /**
     * Opens StartChatFromChatFragment1 when the socket reports the call; the response body is not
     * read.
     */
    override fun openVideoCallScreen(responseBody: JSONObject) {
        navigator.load(StartChatFromChatFragment1::class.java).add(false)
    }

    /**
     * Marks that the call was requested, then posts a new booking without a progress dialog. On a
     * 201 reply the screen switches to the calling state and the socket booking starts.
     */
    fun openVideo() {
        isConnectClick = true
        requestToSendCallDataToServer(false)
    }

    fun onDeniedVideo() {
        Toast.makeText(
            activity, getString(R.string.permission_denied),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Explains why video access is needed. Allow opens this app's details page in system settings,
     * where the permission can be granted by hand; Deny only closes the dialog.
     */
    fun onNeverAskVideo() {
        AlertDialog.Builder(activity).setMessage(getString(R.string.rationale_video_app))
            .setPositiveButton(
                getString(R.string.allow)
            ) { dialog: DialogInterface?, which: Int ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", activity?.packageName, null)
                startActivity(intent)
            }.setNegativeButton(
                getString(R.string.deny)
            ) { dialog: DialogInterface?, which: Int -> }.show()
    }

    /**
     * Passes the request code and grant results on to the two-argument onRequestPermissionsResult
     * overload after the framework call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults
        )
    }

    //Define Layout
    override fun createLayout(): Int {
        return R.layout.fragment_call_waiting
    }

    /**
     * The back icon, red call icon, connect text and green button all route their clicks to
     * onClick.
     */
    private fun setOnClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCallRed)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewConnect).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btnGreen).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnGreen -> {
                openVideoWithPermissionCheck()
            }

            R.id.imageViewBack -> {
                navigator.goBack()
            }

            // The connect link cancels the current booking and leads to dentist selection; the
            // dialog cannot be dismissed without a choice.
            R.id.textViewConnect -> {
                navigator.hideErrorDialog()
                val cancelDialog = CancelBookingDialog()
                cancelDialog.setCancelable(false)
                cancelDialog.setMessages("Cancel current booking and put in a request to speak to another dentist")

                // With no stored booking id (null or 0), a booking is first created by
                // requestToSendCallDataToServer(true), whose success handler closes it through
                // requestToSendCallTime(false). Otherwise the stored booking is closed directly.
                // Both paths reach SelectDentistFragment on a 201 reply.
                cancelDialog.setcallBack(ItemEventListener<Int> { integer, s ->
                    if (session.user!!.currentBookingId == 0 || session.user!!.currentBookingId == null) {
                        requestToSendCallDataToServer(true)
                    } else {
                        if (session.user!!.currentBookingId != null) {
                            requestToSendCallTime(true);
                        } else {
                            requestToSendCallDataToServer(true)
                        }
                    }
                    cancelDialog.dismiss()
                })
                cancelDialog.show(childFragmentManager, "")
            }
        }
    }

    /**
     * Closes the booking in currentBookingId as cancelled by the user with a zero call duration,
     * adding the dentist id when it is set. isLoader only decides whether the progress dialog is
     * shown. Every reply or failure hides it, which also clears the dialog left open by
     * requestToSendCallDataToServer(true).
     */
    fun requestToSendCallTime(isLoader: Boolean) {
        val builder = JsonObject()
        builder.addProperty("bid", session.user!!.currentBookingId)
        builder.addProperty("call_duration", "00:00:00")
        builder.addProperty("cancel_by_user", "1")
        if (session.user!!.dentistIdForFutureCall != null) {
            builder.addProperty("did", session.user!!.dentistIdForFutureCall)
        }
        // appointment_id is left out when the stored id is 0.
        if (session.user!!.currentAppointmentId != 0) {
            builder.addProperty("appointment_id", session.user!!.currentAppointmentId);
        }

        if (isLoader) {
            navigator.showProgressDialog()
        }

        val callTime: Call<AddDurationResponse> = APIClient.getClient().create(ApiService::class.java)
            .requestToSendcallTime(session.userSession, builder
            )
        callTime.enqueue(object : Callback<AddDurationResponse> {
            override fun onResponse(
                call: Call<AddDurationResponse>,
                response: Response<AddDurationResponse>
            ) {
                navigator.hideProgressDialog()

                // A null getView() means the view is gone, so nothing is shown or navigated.
                // Replies other than 201 are dropped without a message.
                if (response.body() != null && getView() != null) {
                    if (response.body()!!.code == 201) {
                        Log.e("CAll ended", response.body()!!.message)
                        // The booking is closed: retries stop, the socket manager is told to end
                        // the call, and dentist selection opens, marked as coming from this
                        // screen.
                        showAlertForNoDentist = false
                        App.socketManager!!.destroycallAfterOneMin();
                        val user = session.user!!;
                        val bundle = Bundle();
                        // Only annual users (case-insensitive) with credit of 0 or more get
                        // selectedIndex 0 preset. For example, credit 0 qualifies but credit -1
                        // does not.
                        if (user.userType.lowercase() == "annual" && user.credit >= 0) {
                            bundle.putInt("selectedIndex", 0);
                        }
                        bundle.putBoolean("isFromCallWaiting", true);
                        navigator.load(SelectDentistFragment::class.java).setBundle(bundle)
                            ?.replace(true);
                    }
                }
            }

            override fun onFailure(call: Call<AddDurationResponse>, t: Throwable) {
                navigator.hideProgressDialog()

                if (getView() != null) {
                    // An IOException, a network-level failure, shows the internet message. Any
                    // other error shows its message, or its toString when the message is null.
                    if (t is IOException) showSnackBar(
                        getString(R.string.please_check_internet)
                    ) else showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    /**
     * Posts a new booking as multipart form fields and, on a 201 reply, stores booking_id on the
     * session user. The flag chooses what follows: false (green button) switches to the calling
     * state and starts the socket booking; true (cancel link) closes the new booking at once. The
     * flag is set to true first, so socket retries apply to this booking.
     */
    private fun requestToSendCallDataToServer(comingFromConnectionTfButton: Boolean) {
        showAlertForNoDentist = true
        // A null uid becomes "", so the form field is still sent and the !! below cannot throw.
        val uid = if (session.user!!.uid != null) session.user!!.uid else ""
        // Uses local time in the default locale, with a colon before the milliseconds and an RFC
        // 822 offset, so the time part looks like 14:05:09:123+0530.
        val currentDateAndTime =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ").format(Date())

        val requestBody =
            HashMap<String, RequestBody>()
        requestBody["uid"] = uid!!.toRequestBody(MultipartBody.FORM)
        requestBody["booking_time"] = currentDateAndTime.toRequestBody(MultipartBody.FORM)
        requestBody["appointment_id"] = session.user!!.currentAppointmentId.toString()
            .toRequestBody(MultipartBody.FORM)
        // The complaint form is sent as an empty field, and the file-part list passed below is
        // empty.
        requestBody["complaint_form"] = "".toRequestBody(MultipartBody.FORM)

        // The progress dialog is shown only on the cancel path; requestToSendCallTime hides it
        // once the second request ends.
        if (comingFromConnectionTfButton) {
            navigator.showProgressDialog()
        }
        val callData: Call<SendCallData> = APIClient.getClient().create(ApiService::class.java)
            .requestToSendCallData(session.userSession, ArrayList<MultipartBody.Part>(),
                requestBody
            )
        callData.enqueue(object : Callback<SendCallData> {
            override fun onResponse(
                call: Call<SendCallData>,
                response: Response<SendCallData>
            ) {
                // Only a body with code 201 counts as success. Retrofit gives a null body for
                // non-2xx HTTP replies, which lands in the outer else.
                if (response.body() != null && getView() != null) {
                    if (response.body()!!.code == 201) {
                        val bookingId = response.body()!!.booking_id
                        session.user!!.currentBookingId = response.body()!!.booking_id
                        // Green-button path: hide the button and the wait panel, show the animated
                        // calling text, stamp the booking time, then ask the socket to start the
                        // booking.
                        if (!comingFromConnectionTfButton) {
                            navigator.hideProgressDialog()
                            requireView().findViewById<RelativeLayout>(R.id.btnGreen).visibility =
                                View.GONE
                            requireView().findViewById<AppCompatTextView>(R.id.textViewPleaseWait).text =
                                ""
                            requireView().findViewById<RelativeLayout>(R.id.relativeLayout).visibility =
                                View.GONE
                            requireView().findViewById<AppCompatTextView>(R.id.textViewCallingDentist).visibility =
                                View.VISIBLE
                            requireView().findViewById<AppCompatTextView>(R.id.textViewCallingDentist)
                                .startAnimation(aniSlide)
                            val user = session.user!!
                            user.bookingCalledTime = Date()
                            session.user = user
                            App.socketManager!!.initiateBooking()
                        } else {
                            requestToSendCallTime(false)
                        }
                    } else if (response.body()!!.code == 300) {
                        navigator.hideProgressDialog()
                        val logoutDialog = LogOutDialog()
                        logoutDialog.setCancelable(false)
                        logoutDialog.setMessages(getString(R.string.session_expire_logout))

                        logoutDialog.setcallBack(ItemEventListener<Int> { integer, s ->
                            App.requestToUpdateToken(navigator, "null",
                                session.userId, session.userSession,
                                object : CallBackInterface<String> {
                                    override fun callBack(t: String) {
                                        session.clearSession()
                                        navigator.loadActivity(AuthenticationActivity::class.java)
                                            ?.byFinishingAll()?.start()
                                    }
                                })
                            logoutDialog.dismiss()
                        })
                        logoutDialog.show(childFragmentManager, "")
                    } else {
                        navigator.hideProgressDialog()
                        showMessage("Status Code Other Then 201 or 200.")
                    }
                } else {
                    navigator.hideProgressDialog()
                    showMessage("Status Code Other Then 201 or 200.")
                }
            }

            override fun onFailure(call: Call<SendCallData>, t: Throwable) {
                navigator.hideProgressDialog()
                if (getView() != null) {
                    if (t is IOException) showSnackBar(
                        getString(R.string.please_check_internet)
                    ) else showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    /**
     * Runs each second on the checkAppointmentTimer thread and computes the whole seconds until
     * the appointment. A positive value keeps the waiting state: calling text, panel and both
     * buttons hidden, wait message shown. Zero or less stops this timer and shows the panel, the
     * animated green button and "call now". For example, 90 s ahead gives diff 90 and waiting; 400
     * ms ahead gives diff 0, since division truncates, so the call state shows.
     */
    fun checkAppointmentTime() {
        // An empty stored time leaves the screen as setData left it, and the timer keeps ticking.
        if (session.user!!.userFutureAppointmentTime != "") {
            var userFutureAppointmentTime: String? = session.user!!.userFutureAppointmentTime!!
            // Turns the server form yyyy-MM-ddTHH:mm:ss.SSSZ into yyyy-MM-dd HH:mm:ss.SSS so it
            // matches the input pattern given to dateTimeConvertServerToLocal.
            userFutureAppointmentTime = userFutureAppointmentTime!!.replace("Z", "")
                .replace("T", " ")
            userFutureAppointmentTime = AppHelper.dateTimeConvertServerToLocal(
                userFutureAppointmentTime, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"
            )
            // A null result from the conversion skips this tick; the next tick tries again.
            if (userFutureAppointmentTime != null) {
                val isFutureAppoint =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                        userFutureAppointmentTime
                    )
                var diff: Long = isFutureAppoint.time - Date().time
                diff = diff / 1000
                // isAdded is checked before requireActivity, which throws once the fragment is
                // detached. Each posted block looks up its view through getView() again, because
                // the view may be gone by the time the block runs.
                if (isAdded) {
                    // The two conditions together mean diff > 0.
                    if (diff != 0L && diff >= 0) {
                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewCallingDentist =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewCallingDentist)
                            if (textViewCallingDentist != null) {
                                textViewCallingDentist.visibility = View.GONE
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val relativeLayout =
                                getView()?.findViewById<RelativeLayout>(R.id.relativeLayout)
                            if (relativeLayout != null) {
                                relativeLayout.visibility = View.GONE
                                getView()?.findViewById<RelativeLayout>(R.id.btnGreen)?.visibility =
                                    View.GONE
                                getView()?.findViewById<AppCompatImageView>(R.id.imageViewCallRed)?.visibility =
                                    View.GONE
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewPleaseWait =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewPleaseWait)
                            if (textViewPleaseWait != null) {
                                textViewPleaseWait.visibility = View.VISIBLE
                                textViewPleaseWait.text =
                                    "Please wait in this screen until your scheduled time"
                            }
                        }

                    } else {
                        // Cancelling from inside its own task is allowed: the current run finishes
                        // and no further runs happen.
                        if (checkAppointmentTimer != null) {
                            checkAppointmentTimer!!.cancel();
                            checkAppointmentTimer = null
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewCallingDentist =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewCallingDentist)
                            if (textViewCallingDentist != null) {
                                textViewCallingDentist.visibility = View.GONE
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val relativeLayout =
                                getView()?.findViewById<RelativeLayout>(R.id.relativeLayout)
                            if (relativeLayout != null) {
                                relativeLayout.visibility = View.VISIBLE
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val imageViewCallRed =
                                getView()?.findViewById<AppCompatImageView>(R.id.imageViewCallRed)
                            if (imageViewCallRed != null) {
                                imageViewCallRed.visibility = View.GONE
                            }

                            val btnGreen = getView()?.findViewById<RelativeLayout>(R.id.btnGreen)
                            if (btnGreen != null) {
                                btnGreen.visibility = View.VISIBLE
                                btnGreen.startAnimation(aniSlide)
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewPleaseWait =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewPleaseWait)
                            if (textViewPleaseWait != null) {
                                textViewPleaseWait.visibility = View.VISIBLE
                                textViewPleaseWait.text = "Please call the dentist now"
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Runs each second on the timer thread. Once ten or more minutes have passed since the
     * appointment time, it stops both timers, shows the content text and the connect link, and
     * reconnects the socket if needed. For example, 599 s past gives diff -599 and diffMin -9, so
     * nothing happens; 600 s past gives diffMin -10, so it fires, since Long division truncates
     * toward zero.
     */
    fun checkIfShowTFButtonOrNot() {
        if (session.user!!.userFutureAppointmentTime != "") {
            var userFutureAppointmentTime: String? = session.user!!.userFutureAppointmentTime!!
            userFutureAppointmentTime = userFutureAppointmentTime!!.replace("Z", "")
                .replace("T", " ")
            userFutureAppointmentTime = AppHelper.dateTimeConvertServerToLocal(
                userFutureAppointmentTime,
                "yyyy-MM-dd HH:mm:ss.SSS",
                "yyyy-MM-dd HH:mm:ss"
            )
            if (userFutureAppointmentTime != null) {
                val isFutureAppoint =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                        userFutureAppointmentTime
                    )
                var diff: Long = isFutureAppoint.time - Date().time
                diff = diff / 1000

                val diffMin = diff / 60
                if (diffMin <= -10) {
                    // The local copy keeps the Timer read at this moment for the cancel below,
                    // even if onPause sets the field to null on the main thread meanwhile; if it
                    // is already null, no view is changed.
                    val currentTimer = timer
                    if (currentTimer != null) {
                        if (checkAppointmentTimer != null) {
                            checkAppointmentTimer?.cancel()
                            checkAppointmentTimer = null
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewPleaseWait =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewPleaseWait)
                            if (textViewPleaseWait != null) {
                                textViewPleaseWait.visibility = View.VISIBLE
                                textViewPleaseWait.text = ""
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewContent =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewContent)
                            if (textViewContent != null) {
                                textViewContent.visibility = View.VISIBLE
                            }
                        }

                        requireActivity().runOnUiThread { // Update UI elements here
                            val textViewConnect =
                                getView()?.findViewById<AppCompatTextView>(R.id.textViewConnect)
                            if (textViewConnect != null) {
                                textViewConnect.visibility = View.VISIBLE
                            }
                        }

                        if (!App.socketManager!!.isConnected()) {
                            App.socketManager!!.establishConnection()
                        }
                        currentTimer.cancel()
                    }
                    // The field is cleared even when it was already null, so onResume will create
                    // a new timer. That timer re-runs this check and shows the same views again.
                    timer = null
                }
            }
        }
    }

    /**
     * Shows the appointment in local time as hour:minute, weekday, day, month name and year. An
     * empty stored time leaves the schedule text untouched, and a null conversion shows "".
     */
    private fun getApponitmentTime() {
        if (session.user!!.userFutureAppointmentTime != "") {
            var userFutureAppointmentTime: String? = session.user!!.userFutureAppointmentTime!!
            userFutureAppointmentTime = userFutureAppointmentTime!!.replace("Z", "")
                .replace("T", " ")
            userFutureAppointmentTime = AppHelper.dateTimeConvertServerToLocal(
                userFutureAppointmentTime,
                "yyyy-MM-dd HH:mm:ss.SSS",
                "HH:mm EEE, dd MMM yyyy"
            )
            if (userFutureAppointmentTime != null) {
                requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text =
                    userFutureAppointmentTime
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).text = ""
            }
        }
    }

    /**
     * Restarts the timers that onPause stopped and registers this fragment as socket listener
     * under the controller name "CallWaitingViewController". After openVideo, only the ten-minute
     * timer is restarted, so the calling state is not replaced by the wait message.
     */
    override fun onResume() {
        super.onResume()
        if (!isConnectClick && checkAppointmentTimer == null) {
            checkAppointmentTimer = Timer()
            checkAppointmentTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    checkAppointmentTime()
                }
            }, 0, 1000)
        }

        if (timer == null) {
            timer = Timer()
            timer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    checkIfShowTFButtonOrNot()
                }
            }, 0, 1000)
        }

        session.user!!.socketController = "CallWaitingViewController"
        App.socketManager?.setSocketListener(this, this)
    }

    /**
     * Cancels and clears both timers so no timer task updates views while the screen is paused. It
     * also clears the controller name and the socket listener, so socket callbacks stop reaching
     * this fragment until onResume registers it again.
     */
    override fun onPause() {
        super.onPause()

        if (checkAppointmentTimer != null) {
            checkAppointmentTimer!!.cancel();
            checkAppointmentTimer = null
        }

        if (timer != null) {
            timer!!.cancel()
            timer = null
        }

        session.user!!.socketController = ""
        App.socketManager?.setSocketListener(null, null)
    }
}
