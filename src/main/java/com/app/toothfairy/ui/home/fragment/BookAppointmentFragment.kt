/*
 * Runs the appointment booking screen for two kinds of booking: a general pool when no "did"
 * argument is given ("TF"), or one dentist when it is ("SP"). bindData reads the arguments, picks
 * the mode, and sets "Call now" and the "when" field from online counts kept in session.user.
 * SocketManager callbacks then keep those counts, the waiting dialog, the retry prompts and the
 * jump to the chat screen up to date. The user picks a time, writes notes, attaches images and
 * confirms medical history; Continue validates, asks for permissions, and posts the booking
 * through Retrofit. The success methods receive the results of the requests, and the payment popup
 * reuses the plan, price and card fields.
 */
package com.app.toothfairy.ui.home.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.ui.auth.fragment.AuthFragment
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.AvailableSlot
import com.app.toothfairy.data.pojo.BookAppointmentResponse
import com.app.toothfairy.data.pojo.Card
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.GetAvailableslotResponse
import com.app.toothfairy.data.pojo.ImagePath
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.data.pojo.ReleasePaymentResponse
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.SendCallData
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.CommonYesNoDialog
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.BookingAttachtImageAdapter
import com.app.toothfairy.ui.home.adapter.PaymentAdapter
import com.app.toothfairy.ui.home.viewContract.BookViewContract
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.CustomTypeFace
import com.app.toothfairy.ui.util.FileUtils
import com.app.toothfairy.ui.util.Utility
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_book_appointment.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.create
import org.json.JSONObject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import retrofit2.Call

/**
 * PermissionsDispatcher's processor generates openCameraWithPermissionCheck,
 * openGalleryWithPermissionCheck, openVideoWithPermissionCheck and the two-argument
 * onRequestPermissionsResult helper used below from the annotated methods of this class.
 */
@RuntimePermissions
class BookAppointmentFragment : BaseFragment(), View.OnClickListener,
    BookingAttachtImageAdapter.CallBackParkingImage,
    PaymentAdapter.PaymentCallback, SocketManager.SocketListener, BookViewContract {

    /**
     * Filled by inject(); isValidate is the only place that uses it.
     */
    @Inject
    lateinit var validator: Validator
    lateinit var startCal: Calendar
    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    private val GALLERY = 1
    /**
     * Request code for the camera intent; the photo is written to imageUri, so onActivityResult
     * reads the path from selectedImagePath rather than from the result Intent.
     */
    val REQUEST_IMAGE_CAPTURE = 3
    /**
     * Replaced with a fresh instance each time a date picker opens, so the picker starts on the
     * current day.
     */
    var calender = Calendar.getInstance()
    lateinit var imageAdapter: BookingAttachtImageAdapter
    /**
     * Attached images as file paths. The same list object backs imageAdapter and is read by both
     * upload requests, so adding or removing entries and then calling notifyDataSetChanged keeps
     * the strip and the uploads in step.
     */
    lateinit var list: ArrayList<ImagePath>
    var startMonth = 0
    var startYear = 0
    var strDate = 0
    /**
     * Time and date parts of a scheduled booking, formatted "HH:mm" and "EEE, dd MMM yyyy" by
     * setCurrentDateTimeForBooking. requestToCreateBooking joins them as time, a space, then date.
     */
    var startTime: String = ""
    var startDate: String = ""
    /**
     * Set through selectInstance and told about back presses in onBackActionPerform; null when no
     * such screen registered itself.
     */
    var selectDentistFragment: SelectDentistFragment? = null
    var appointmentId = 0
    var selectedIndexForTime = 0
    lateinit var paymentList: ArrayList<PaymentList>
    /**
     * The payment dialog; showPaymentPopup creates a new one on every call, and the adapter
     * callback dismisses it when it is set.
     */
    var popupDialog: Dialog? = null
    var isMedicalHistoryIsUpToDate = false
    /**
     * Empty means the general pool. Any other value switches bindData to "SP" and is sent as "did"
     * with the booking and slot requests.
     */
    var specificDentistID = ""
    /**
     * Either "TF" or "SP". It picks the date picker, the dialog wording and which online count
     * controls "Call now".
     */
    var dentistType = "TF"
    /**
     * Written by requestToCreateBooking: true when the booking is sent as "now", false for a
     * scheduled time.
     */
    var isSelectNowTime = true
    private var imageUri: Uri? = null
    private var boldTypeFace: Typeface? = null
    private var boldTypeFace1: Typeface? = null
    /**
     * Gates the "no dentist" and "busy" retry dialogs. bindData sets it to false, cancelling the
     * waiting dialog sets it to false, and requestToSendCallDataToServer sets it back to true.
     */
    var showAlertForNoDentist = true
    var instantTimeBook = true
    /**
     * Either the literal "Now" or a formatted "HH:mm EEE, dd MMM yyyy" string. It is shown in
     * editTextWhen, and "Now" becomes the server value "now".
     */
    var selectedSlotTime = ""
    /**
     * Path of the file the camera is asked to write to. It is set before the capture intent starts
     * and read back when the result arrives.
     */
    private var selectedImagePath: String? = null
    var selectedDate: Date? = null
    lateinit var paymentAdapter: PaymentAdapter
    /**
     * "£" followed by an amount. showPaymentPopup sets it from the plan and mode, and
     * updateDataPlanForSingleUser sets it to "£25".
     */
    var price = ""
    /**
     * Price text, possibly with the " (12 x £5)" suffix, or whatever "planSelected" came back from
     * the plan screen. The suffix and "£" are removed before it goes into a bundle.
     */
    var planSelected = ""
    /**
     * Read from the arguments; "Video" makes the popup charge £3 and adds viewFor and videoId to
     * the payment bundles.
     */
    var viewFor = ""
    var videoId = ""
    var availableDentistCount = 0
    /**
     * True while the add-picture dialog is open, so a second tap on the upload area does not stack
     * another dialog.
     */
    var isShow = false
    var specificDentistOnlineCount = 0

    /**
     * Slots for the specific dentist; filled by successAPIToGetSlotTimeForSpecificDentistWithId
     * and left as it was when the server returns none.
     */
    lateinit var arrSpecificSlotTimes: ArrayList<AvailableSlot>

    override fun createLayout(): Int {
        return R.layout.fragment_book_appointment
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * The order matters. The arguments are read first because specificDentistID decides the SP or
     * TF branch, and arrSpecificSlotTimes exists before the slot request can answer.
     * setPaymentList reads the cards already stored in preferences; the saved-cards response that
     * requestToGetSavedCards triggers later updates preferences but does not rebuild paymentList.
     */
    override fun bindData() {
        if (arguments != null) {
            // A missing "did" yields the default "", which keeps the screen in general-pool mode.
            specificDentistID = arguments!!.getString("did", "")!!
            if (arguments!!.getString("viewFor", "") != null) {
                viewFor = arguments!!.getString("viewFor", "")!!
                // The video id arrives under the key "viewId".
                videoId = arguments!!.getString("viewId", "")!!
            }
        }
        arrSpecificSlotTimes = ArrayList()
        // Connects the shared socket when needed, so online counts and booking events can reach
        // the listener methods below.
        if (!App.socketManager!!.isConnected()) {
            App.socketManager!!.establishConnection()
        }
        // The request runs asynchronously; bindData continues without waiting for it.
        requestToGetSavedCards()

        textViewTitle.text = getString(R.string.book)
        setOnClickListener()
        setTermsCondition()
        setRecyclerView()
        setPaymentList()

        // Returns false, so the scroll view still handles the touch after the keyboard is hidden.
        scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                hideKeyBoard()
                return false
            }
        })

        if (specificDentistID != "") {
            dentistType = "SP"
            requestAPIToGetSlotTimeForSpecificDentistWithId(specificDentistID)

            // A null count passes this test and reaches the inner branch. The field is then 0, but
            // the button is still enabled and "Now" is still chosen.
            if (session.user!!.specificDentistOnlineCount != 0) {
                if (session.user!!.specificDentistOnlineCount != null) {
                    specificDentistOnlineCount = session.user!!.specificDentistOnlineCount!!
                } else {
                    specificDentistOnlineCount = 0
                }
                // Green and clickable offers an instant call. The grey branch below disables the
                // button and puts the current time in the field instead.
                textViewCallNow.setClickable(true)
                textViewCallNow.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.green_text
                        )
                )
                selectedSlotTime = "Now"
            } else {
                specificDentistOnlineCount = 0
                textViewCallNow.setClickable(false)
                textViewCallNow.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.forgot_color
                        )
                )
                selectedSlotTime = setCurrentDateTimeForBooking()
            }

            // Asks the socket to report this dentist's online status; the answers arrive in
            // specificOnlineDentistCount and are ignored for any other did.
            val jsonObject = JSONObject()
            jsonObject.put("did", specificDentistID)
            App.socketManager!!.specificDentistIdForOnlineStatus(jsonObject)
        }

        // The general-pool mode uses onlineCount from the session. Both zero and null count as
        // nobody online here.
        if (dentistType == "TF") {
            if (session.user!!.onlineCount != 0 && session.user!!.onlineCount != null) {
                textViewCallNow.setClickable(true)
                textViewCallNow.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.green_text
                        )
                )
                availableDentistCount = session.user!!.onlineCount!!
                selectedSlotTime = "Now"

            } else {
                availableDentistCount = 0
                textViewCallNow.setClickable(false)
                textViewCallNow.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.forgot_color
                        )
                )
                selectedSlotTime = setCurrentDateTimeForBooking()
            }
        }
        // Keeps retry dialogs from appearing until requestToSendCallDataToServer has actually sent
        // a call.
        showAlertForNoDentist = false

        // Only annual users with a credit of zero or more refresh their credit; the result is
        // written into session.user by successRequestToGetAvailableCreditForUser.
        if (session.user!!.userType.toLowerCase() == "annual" && session.user!!.credit >= 0) {
            requestToGetAvailableCreditForUser()
        }
        // Shows "Now" or the formatted current time chosen by whichever branch ran above.
        editTextWhen.setText(selectedSlotTime)
    }

    /**
     * Marks the session controller as "book_appointment" and registers this fragment for socket
     * events. onPause undoes both, so events only reach the fragment while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        session.user!!.socketController = "book_appointment"
        if (App.socketManager != null) {
            App.socketManager!!.setSocketListener(this, this)
        }
    }

    override fun onPause() {
        super.onPause()
        session.user!!.socketController = ""
        if (App.socketManager != null) {
            App.socketManager!!.setSocketListener(null, null)
        }
    }

    /**
     * Retries without asking: it shows the waiting dialog again and starts a new booking. isAdded
     * skips this when the event arrives after the fragment is detached.
     */
    override fun noDentistLoop() {
        if (isAdded) {
            checkForLoaderMsg()
            App.socketManager!!.initiateBooking()
        }
    }

    /**
     * Stores the pool count in the field and in session.user in both modes, but changes the button
     * only in TF mode. A count of 0 also resets the field to the current time. A non-zero count
     * only enables the button, so the user must tap "Call now" to switch to "Now".
     */
    override fun onlineDentistCount(availableDentistCount: Int) {
        if(availableDentistCount == 0){
            this.availableDentistCount = 0
            session.user!!.onlineCount = this.availableDentistCount
            if (dentistType == "TF") {
                // The UI change is posted with runOnUiThread, so this callback can run off the
                // main thread. The textViewCallNow null check skips the update once the fragment's
                // view is gone.
                requireActivity().runOnUiThread(java.lang.Runnable {
                    if (textViewCallNow != null) {
                        textViewCallNow.setClickable(false)
                        textViewCallNow.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.forgot_color
                                )
                        )
                        selectedSlotTime = setCurrentDateTimeForBooking()
                        editTextWhen.setText(selectedSlotTime)
                    }
                })
            }
        } else {
            this.availableDentistCount = availableDentistCount
            session.user!!.onlineCount = this.availableDentistCount
            if (dentistType == "TF") {
                requireActivity().runOnUiThread(java.lang.Runnable {
                    if (textViewCallNow != null) {
                        textViewCallNow.setClickable(true)
                        textViewCallNow.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.green_text
                                )
                        )
                    }
                })
            }
        }
    }

    /**
     * JSONObject.getInt and getString throw JSONException when "count" or "did" is missing. Events
     * for any other dentist are dropped by the did comparison.
     */
    override fun specificOnlineDentistCount(jsonObject: JSONObject) {
        val count = jsonObject.getInt("count")
        val did = jsonObject.getString("did")
        if (did == specificDentistID) {
            val user = session.user!!
            if (count == 0) {
                Log.e("Dentist offline", "OFFLINE")
                if (dentistType == "SP") {
                    specificDentistOnlineCount = 0
                    user.specificDentistOnlineCount = 0
                    requireActivity().runOnUiThread(java.lang.Runnable {
                        if (textViewCallNow != null) {
                            textViewCallNow.setClickable(false)
                            textViewCallNow.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.forgot_color
                                    )
                            )
                            selectedSlotTime = setCurrentDateTimeForBooking()
                            editTextWhen.setText(selectedSlotTime)
                        }
                    })
                }
            } else {
                Log.e("Dentist online", "ONLINE")
                if (dentistType == "SP") {
                    // Any non-zero count is stored as 1 in the session. The
                    // specificDentistOnlineCount field is not touched in this branch; the Call Now
                    // click reads the session value instead.
                    user.specificDentistOnlineCount = 1
                    requireActivity().runOnUiThread(java.lang.Runnable {
                        if (textViewCallNow != null) {
                            textViewCallNow.setClickable(true)
                            textViewCallNow.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.green_text
                                    )
                            )
                        }
                    })
                }
            }
            session.user = user
        }
    }

    /**
     * Closes both dialogs, then asks again only while showAlertForNoDentist is true. Confirming
     * stamps bookingCalledTime, reopens the waiting dialog and starts a new booking over the
     * socket.
     */
    override fun tryAgainBooking() {
        navigator.hideErrorDialog()
        navigator.hideCallWaitingDialog()
        val msg = if (dentistType == "TF") {
            "Sorry, all our dentists are busy right now"
        } else {
            "Dentist is busy right now, Please try later or book an appointment"
        }
        if (showAlertForNoDentist == true) {
            val popUpDialog = CommonYesNoDialog()
            popUpDialog.isCancelable = false
            val messages = msg
            popUpDialog.setMessages(messages)
            popUpDialog.setcallBack(object : ItemEventListener<Int> {
                override fun onItemEventFired(data: Int?, event: String?) {
                    checkForLoaderMsg()
                    session.user!!.bookingCalledTime = Date()
                    App.socketManager!!.initiateBooking()
                    popUpDialog.dismiss()
                }
            })
            popUpDialog.show(childFragmentManager, "")
        }
    }

    /**
     * Swaps the progress dialog for the waiting dialog. Its callback also turns off the retry
     * prompts, so "no dentist" events that arrive after the user cancels open no dialog, and it
     * asks the socket to drop the pending call.
     */
    internal fun checkForLoaderMsg() {
        var msg = ""
        msg = if (dentistType == "TF") {
            "Searching for available dentists. Please wait while any of the available dentist accepts the booking."
        } else {
            "Waiting for the dentist to accept the call"
        }
        navigator.hideProgressDialog()
        navigator.showCallWaitingDialog(msg, object : ItemEventListener<Int> {
            override fun onItemEventFired(data: Int?, event: String?) {
                navigator.hideCallWaitingDialog()
                showAlertForNoDentist = false
                App.socketManager!!.destroycallAfterOneMin()
            }
        })
    }

    /**
     * Same flow as tryAgainBooking, with "not available" wording instead of "busy".
     */
    override fun noDentistTryAgain(responseBody: JSONObject) {
        navigator.hideErrorDialog()
        navigator.hideCallWaitingDialog()
        var msg = ""
        msg = if (dentistType == "TF") {
            "No dentist is available. Please try again."
        } else {
            "Dentist isn't available at the moment, Please try later or book an appointment"
        }
        if (showAlertForNoDentist == true) {
            val popUpDialog = CommonYesNoDialog()
            popUpDialog.isCancelable = false
            val messages = msg
            popUpDialog.setMessages(messages)
            popUpDialog.setcallBack(object : ItemEventListener<Int> {
                override fun onItemEventFired(data: Int?, event: String?) {
                    checkForLoaderMsg()
                    session.user!!.bookingCalledTime = Date()
                    App.socketManager!!.initiateBooking()
                    popUpDialog.dismiss()
                }
            })
            popUpDialog.show(childFragmentManager, "")
        }
    }

    /**
     * A dentist has taken the call, so the waiting dialog closes and the chat screen replaces this
     * one.
     */
    override fun openVideoCallScreen(responseBody: JSONObject) {
        navigator.hideCallWaitingDialog()
        navigator.load(StartChatFromChatFragment1::class.java).replace(false)
    }

    override fun callBackCancelByDentist() {}

    override fun showInvalidErrorMessage(message: Int) {}

    override fun socketConnectionFail() {}

    /**
     * An empty result leaves the earlier slots in place instead of clearing them.
     */
    override fun successAPIToGetSlotTimeForSpecificDentistWithId(getAvailableslotResponse: GetAvailableslotResponse) {
        if (getAvailableslotResponse.result.isNotEmpty()) {
            arrSpecificSlotTimes.clear()
            arrSpecificSlotTimes.addAll(getAvailableslotResponse.result)
        }
    }

    /**
     * Stores the booking id and, in SP mode, the dentist to remember for a later call. Annual
     * users with credit left also send an "annual" payment update with an empty payment id.
     * initiateBooking runs right after that request is queued, without waiting for its answer.
     */
    override fun successrequestToSendCallData(sendCallData: SendCallData) {
        var bookingid = sendCallData.booking_id
        session.user!!.currentBookingId = sendCallData.booking_id
        if (dentistType == "SP" && specificDentistID != null) {
            session.user!!.dentistIdForFutureCall = specificDentistID
        } else {
            session.user!!.dentistIdForFutureCall = ""
        }
        if (session.user!!.userSelectedPlan!!.toLowerCase() == "annual" && session.user!!.credit > 0) {
            session.user!!.credit
            requestToUpdatePaymentInfo("", "annual")
        }
        App.socketManager!!.initiateBooking()
    }

    /**
     * Only a "future" booking shows a dialog here; closing it restarts HomeActivity on
     * HomeFragment and finishes every other activity.
     */
    override fun successRequestToSendPaymentDetails(updatePaymentInfoResponse: UpdatePaymentInfoResponse) {
        if (session.user!!.userBookingType == "future") {
            navigator.showErrorDialog(
                "Booking Request Sent - Check Email",
                object : CallBackInterface<String> {
                    override fun callBack(`object`: String) {
                        navigator.loadActivity(
                            HomeActivity::class.java,
                            HomeFragment::class.java
                        )
                            ?.byFinishingAll()
                            ?.start()
                    }
                })
        }
    }

    /**
     * The credit is always replaced, while renewable_date is kept from before when the server
     * sends none; the edited user is then assigned back to session.user.
     */
    override fun successRequestToGetAvailableCreditForUser(getAvailableCreditUserResponse: GetAvailableCreditUserResponse) {
        val user = session.user!!
        user.credit = getAvailableCreditUserResponse.result.credit
        if (getAvailableCreditUserResponse.result.renewable_date != null) {
            user.renewable_date = getAvailableCreditUserResponse.result.renewable_date
        }
        session.user = user
    }

    /**
     * Each server card is copied into a Card with id, last four digits and expiry. Preferences are
     * written only while the fragment is added, because requireContext throws otherwise.
     */
    override fun successRequestToGetSavedCards(savedCardsResponse: SavedCardsResponse) {
        var listCard = ArrayList<Card>()
        for (c in savedCardsResponse.result.data) {
            var card = Card(c.id, c.last4, c.exp_month, c.exp_year)
            listCard.add(card)
        }
        if (isAdded) {
            Utility.updateCardListPref(requireContext(), Common.CARD_DETAIL, listCard)
        }
    }

    /**
     * Once the held slot is released, the dentist's slots are fetched again so that slot can show
     * as free.
     */
    override fun successRequestAPIToActiveSlotForCancelledPayment(releasePaymentResponse: ReleasePaymentResponse) {
        requestAPIToGetSlotTimeForSpecificDentistWithId(specificDentistID)
    }

    override fun hideLoader() {
        navigator.hideErrorDialog()
    }

    /**
     * Fixes the price at £25 and stamps bookingCalledTime. It then adds CardFragment on top and
     * gives it this fragment through bookingInstance.
     */
    override fun updateDataPlanForSingleUser() {
        navigator.hideErrorDialog()

        val user = session.user!!
        val date = Date()
        user.bookingCalledTime = date
        price = "£25"
        navigator.hideCallWaitingDialog()
        navigator.load(CardFragment::class.java).hasData(object : Passable<CardFragment> {
            override fun passData(data: CardFragment) {
                data.bookingInstance(this@BookAppointmentFragment)
            }
        })?.add(true)
    }

    /**
     * An IOException shows the localised "check internet" text. Other errors show their message,
     * or toString when the message is null. Nothing is shown once the view is gone.
     */
    override fun failure(t: Throwable) {
        if (view != null) {
            if (t is IOException) {
                val msg = getString(R.string.please_check_internet)
                showSnackBar(msg)
            } else {
                val msg = t.message ?: t.toString()
                showSnackBar(msg)
            }
        }
    }

    override fun onError(message: String) {
        if (view != null) {
            showMessage(message)
        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside. A callback with data 1 closes the socket,
     * clears the session and restarts on AuthFragment with every activity finished. Any other
     * value only closes the dialog.
     */
    override fun logOut() {
        val popUpDialog = LogOutDialog()
        popUpDialog.isCancelable = false
        val messages = getString(R.string.session_expire_logout)
        popUpDialog.setMessages(messages)
        popUpDialog.setcallBack(object : ItemEventListener<Int> {
            override fun onItemEventFired(data: Int?, event: String?) {

                if (data == 1) {

                    if (App.socketManager != null) {

                        App.socketManager!!.closeConnection()
                    }

                    session.clearSession()

                    navigator.loadActivity(
                        AuthenticationActivity::class.java,
                        AuthFragment::class.java
                    )
                        ?.byFinishingAll()
                        ?.start()
                } else {
                    popUpDialog.dismiss()
                }
            }
        })
        popUpDialog.show(childFragmentManager, "")
    }

    /**
     * Lets the registered SelectDentistFragment react before the default back handling runs.
     */
    override fun onBackActionPerform(): Boolean {
        if (selectDentistFragment != null) {
            if (selectDentistFragment != null) selectDentistFragment!!.fromBack()
        }

        return super.onBackActionPerform()
    }

    fun selectInstance(selectDentist: SelectDentistFragment) {
        selectDentistFragment = selectDentist

    }

    /**
     * Returns the current moment as "HH:mm EEE, dd MMM yyyy" and fills startTime and startDate
     * from the same Calendar. startTime + " " + startDate therefore rebuilds exactly the returned
     * text, which is what requestToCreateBooking sends to AppHelper.getServerDateTime.
     */
    private fun setCurrentDateTimeForBooking(): String {
        val calendar = Calendar.getInstance()
        var selectedDateTime: String =
            DateFormat.format("HH:mm EEE, dd MMM yyyy", calendar.time).toString()
        startDate = DateFormat.format("EEE, dd MMM yyyy", calendar.time).toString()
        startTime = DateFormat.format("HH:mm", calendar.time).toString()
        return selectedDateTime
    }

    /**
     * Row 0 is always the "New Card" entry with id "11", which the PaymentAdapter callback treats
     * as a new card (pos <= 0). Saved cards follow, masked down to their last four digits. The !!
     * throws if preferences hold no list.
     */
    private fun setPaymentList() {
        paymentList = ArrayList()
        paymentList.add(PaymentList("11", R.drawable.ic_credit_card, "New Card", "", "", false))
        val listCard = Utility.getCardListPref(
            requireContext(), Common.CARD_DETAIL

        )!!
        for (p in listCard) {
            paymentList.add(
                PaymentList(
                    p.id,
                    R.drawable.ic_credit_card,
                    "XXXX XXXX XXXX " + p.last4,
                    p.exp_month.toString(),
                    p.exp_year.toString(),
                    false
                )
            )
        }
    }

    /**
     * A horizontal strip whose adapter shares the list field, so later edits to list only need
     * notifyDataSetChanged.
     */
    private fun setRecyclerView() {
        list = ArrayList()
        imageAdapter = BookingAttachtImageAdapter(list, this)
        recyclerPhotos.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerPhotos.adapter = imageAdapter
    }

    /**
     * R.string.book_terms is styled by fixed character offsets: 38 to 58 and 63 to the end. Each
     * range gets boldTypeFace through CustomTypeFace, the forgot_color colour, an underline and a
     * click that opens TermsCondFragment with its own title. setSpan throws if the string is
     * shorter than 63 characters, so the offsets must follow any change to that text.
     */
    private fun setTermsCondition() {
        boldTypeFace =
            ResourcesCompat.getFont(requireContext(), R.font.gilroy_semi_bold)
        boldTypeFace1 =
            ResourcesCompat.getFont(requireContext(), R.font.gilroy_semi_bold)
        val signUpText: CharSequence = getString(R.string.book_terms)
        val spannedText = SpannableString(signUpText)
        val spanLength = getString(R.string.book_terms).length
        spannedText.setSpan(CustomTypeFace("", boldTypeFace), 38, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(CustomTypeFace("", boldTypeFace), 63, spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.forgot_color)),
                38,
                58,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannedText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.forgot_color)),
                63,
                spanLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewFragment(
                    getString(R.string.label_terms_conds),
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewFragment(
                    getString(R.string.label_consent_for_consultation),
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        spannedText.setSpan(clickableSpan, 38, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(clickableSpan1, 63, spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textViewTermsCond.text = spannedText
        // Without LinkMovementMethod the ClickableSpans would draw but never get taps; the
        // highlight colour tints a link while it is pressed.
        textViewTermsCond.movementMethod = LinkMovementMethod.getInstance()
        textViewTermsCond.highlightColor =
            ContextCompat.getColor(requireContext(), R.color.forgot_color)

        // Medical-history answers go to TermsConditionCheckedChangeListener, which gets this
        // fragment.
        radio_group.setOnCheckedChangeListener(TermsConditionCheckedChangeListener(this))
    }

    /**
     * Used in SP mode. It has the same bounds as setStartingDate but hands the picked date to
     * OnlyStartingDateListener instead.
     */
    private fun setOnlyStartingDate() {
        calender = Calendar.getInstance()
        val cYear = calender.get(Calendar.YEAR)
        val cMonth = calender.get(Calendar.MONTH)
        val cDay = calender.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
                requireActivity(),
                OnlyStartingDateListener(this), cYear, cMonth, cDay
        )
        // A minimum of one second before now keeps today selectable while earlier days are
        // disabled.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    private fun setStartingDate() {
        calender = Calendar.getInstance()
        val cYear = calender.get(Calendar.YEAR)
        val cMonth = calender.get(Calendar.MONTH)
        val cDay = calender.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
                requireActivity(), StartingDateListener(this), cYear, cMonth,
                cDay
        )
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    private fun setOnClickListener() {
        imageViewBack.setOnClickListener(this)
        textViewContinue.setOnClickListener(this)
        layoutUploadImage.setOnClickListener(this)
        editTextWhen.setOnClickListener(this)
        textViewCallNow.setOnClickListener(this)
    }

    /**
     * The dialog cannot be cancelled, so one of the three items must be tapped, and every tap
     * clears isShow. The camera and gallery items go through the generated permission checks
     * first.
     */
    private fun selectImage() {
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        if (!isShow) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Add Picture")
            builder.setCancelable(false)
            builder.setItems(items) { dialog, item ->
                isShow = false
                if (items[item] == "Take Photo") {
                    openCameraWithPermissionCheck()
                } else if (items[item] == "Choose from Library") {
                    openGalleryWithPermissionCheck()
                } else if (items[item] == "Cancel") {
                    dialog.dismiss()
                }
            }
            isShow = true
            builder.show()
        }
    }

    /**
     * Runs only once CAMERA is granted. If getImageUriForImageToBeCaptured could not prepare a
     * URI, nothing is launched.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        getImageUriForImageToBeCaptured()
        if (imageUri != null) {
            val intents = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri as Parcelable?)
            startActivityForResult(intents, REQUEST_IMAGE_CAPTURE)
        }
    }

    /**
     * After "never ask again" the only route left is the app's system settings page, which Allow
     * opens for this package.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onNeverAskCamera() {
        AlertDialog.Builder(requireContext())
                .setMessage("You need to allow access to the permissions")
                .setPositiveButton(
                        getString(R.string.allow)
                ) { dialog, which ->
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
                .setNegativeButton(
                        getString(R.string.deny)
                ) { _, _ -> }
                .show()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onDeniedCamera() {

    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun openGallery() {
        val galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(
                Intent.createChooser(galleryIntent, "select pic"),
                GALLERY
        )
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onNeverAskGallery() {
        AlertDialog.Builder(requireContext())
                .setMessage("You need to allow access to the permissions")
                .setPositiveButton(
                        getString(R.string.allow)
                ) { dialog, which ->
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
                .setNegativeButton(
                        getString(R.string.deny)
                ) { _, _ -> }
                .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun getImageUriForImageToBeCaptured() {
        try {
            val imagesFolder = File(
                    Environment.getExternalStorageDirectory().toString() + "/Ez Park/image/"
            )
            if (!imagesFolder.exists()) {
                imagesFolder.mkdirs()
            }
            val file_name = "image_" + System.currentTimeMillis() + ".jpg"
            val capturedImageName = File(imagesFolder, file_name)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        requireActivity(),
                        requireActivity().packageName.toString() + ".provider",
                        capturedImageName
                )
                selectedImagePath = capturedImageName.absolutePath //camera
            } else {
                imageUri = Uri.fromFile(capturedImageName)
                selectedImagePath = FileUtils.getPath(requireActivity(), imageUri) //camera
            }
        } catch (ex: Exception) {
            Log.e("Error", ex.toString())

        }
    }

    /**
     * Reads the file path from the DATA column, then picks a power-of-two sample size. For
     * example, a 1600×1200 image halves to 800×600, then 400×300; 200×150 fails the height test,
     * so scale ends at 4. Only the path goes into the list. Upload is hidden once the adapter
     * holds more than three items, that is at the fourth image.
     */
    private fun onSelectFromGalleryResult(data: Intent) {
        val uri = data.data
        val proj = arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = requireActivity().managedQuery(uri, proj, null, null, null)
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        cursor.moveToFirst()
        val selectedImagePath = cursor.getString(column_index)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(selectedImagePath, options)
        var scale = 1
        while (options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200) scale *= 2
        options.inSampleSize = scale
        options.inJustDecodeBounds = false
        val bitmap: Bitmap = BitmapFactory.decodeFile(selectedImagePath, options)
        list.add(ImagePath("", selectedImagePath))
        imageAdapter.notifyDataSetChanged()
        if (imageAdapter.getItemCount() > 3) {
            layoutUploadImage.setVisibility(View.GONE)
        }
    }

    /**
     * Removing an image can bring the count back to three or fewer, so upload is shown again here.
     */
    override fun imageCallBack(img: ImagePath) {
        list.remove(img)
        imageAdapter.notifyDataSetChanged()
        if (imageAdapter.getItemCount() > 3) {
            layoutUploadImage.setVisibility(View.GONE)
        } else {
            layoutUploadImage.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Continue needs valid fields and the "yes" medical-history answer. It then asks for audio,
     * camera and storage permissions before requestToCreateBooking. Call Now picks "Now" or the
     * current time from the session counts; in TF mode a null onlineCount counts as non-zero.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.editTextWhen -> {
                if (dentistType == "TF") {
                    setStartingDate()
                } else {
                    setOnlyStartingDate()
                }
            }
            R.id.layoutUploadImage -> {
                selectImage()
            }
            R.id.imageViewBack -> navigator.goBack()
            R.id.textViewContinue -> {
                if (isValidate()) {
                    if (radioYes.isChecked) {
                        openVideoWithPermissionCheck()
                    }else{
                        val msg = getString(R.string.please_update_medical_history)
                        showMessage(msg)
                    }
                }
            }
            R.id.textViewCallNow -> {
                if (dentistType == "TF") {
                    if (session.user!!.onlineCount != 0) {
                        selectedSlotTime = "Now"
                    } else {
                        selectedSlotTime = setCurrentDateTimeForBooking()
                    }
                } else {
                    if (session.user!!.specificDentistOnlineCount != 0) {
                        if (session.user!!.specificDentistOnlineCount != null) {
                            selectedSlotTime = "Now"
                        } else {
                            selectedSlotTime = setCurrentDateTimeForBooking()
                        }
                    } else {
                        selectedSlotTime = setCurrentDateTimeForBooking()
                    }
                }
                editTextWhen.setText(selectedSlotTime)
            }
        }
    }

    /**
     * Runs only after all four permissions are granted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openVideo() {
        requestToCreateBooking()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onDeniedVideo() {
        Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onNeverAskVideo() {
        AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.rationale_video_app))
                .setPositiveButton(getString(R.string.allow)) { _, _ ->
                    val intent = Intent().apply {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        data = Uri.fromParts("package", activity?.packageName, null)
                    }
                    startActivity(intent)
                }
                .setNegativeButton(
                        getString(R.string.deny)
                ) { _, _ -> }
                .show()
    }

    /**
     * The checks run in order: a time, non-empty notes, then at least five characters of notes.
     * Each check() throws ApplicationException on failure, so the first failing check's message is
     * shown and false is returned.
     */
    private fun isValidate(): Boolean {

        try {
            validator
                .submit(editTextWhen)
                .checkEmpty()
                .errorMessage(R.string.select_date_time)
                .check()

            validator
                .submit(editTextNotes)
                .checkEmpty()
                .errorMessage(R.string.enter_notes)
                .check()

            validator
                .submit(editTextNotes)
                .checkMinDigits(5)
                .errorMessage(R.string.enter_notes_5_char)
                .check()
        } catch (exception: ApplicationException) {
            showMessage(exception.message!!)
            return false
        }
        return true
    }

    /**
     * Only the title is put into the bundle, under "title"; TermsCondFragment is added on top of
     * this screen.
     */
    fun openWebViewFragment(title: String, url: String) {
        val bundle = Bundle();
        bundle.putString("title", title)
        navigator.load(TermsCondFragment::class.java)
            .setBundle(bundle)
            ?.add(true)
    }

    /**
     * Closes the popup and builds a payment bundle. The plan loses its suffix and pound sign, so
     * "£60 (12 x £5)" becomes "60". Position 0 is the New Card row; any other row also carries the
     * chosen PaymentList under "paymentplan".
     */
    override fun onClick(
        paymentList: PaymentList,
        pos: Int
    ) {
        if (popupDialog != null) popupDialog!!.dismiss()
        var selectedPlan =
                planSelected.replace(" (12 x £5)", "").replace("£", "")
        val bundle = Bundle()
        bundle.putString("planSelected", selectedPlan)
        if (pos <= 0) {
            bundle.putBoolean("isNewCard", true)
        } else {
            bundle.putBoolean("isNewCard", false)
            bundle.putParcelable("paymentplan", paymentList)
        }
        if (viewFor == "Video") {
            bundle.putString("viewFor", viewFor)
            bundle.putString("videoId", videoId)
        }
    }

    /**
     * Ends the pending socket call for this user and releases the slot held for the current
     * appointment.
     */
    fun removeView() {
        val jsonObject = JSONObject()
        jsonObject.put("uid", session.userId)
        App.socketManager!!.destroycallAfterOneMin(jsonObject)
        requestAPIToActiveSlotForCancelledPayment()
    }

    /**
     * Sets the price from the plan and mode: £60 for an "annual" plan, £3 when viewFor is "Video",
     * otherwise £25. £60 is shown as "£60 (12 x £5)". The price is copied into planSelected, and
     * the card rows come from paymentList.
     */
    private fun showPaymentPopup(amount: String) {
        popupDialog = Dialog(requireContext())
        popupDialog!!.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupDialog!!.setContentView(R.layout.custom_payment_dialog)
        val window = popupDialog!!.window!!
        val textViewAmount = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewAmount)
        val textViewPayNow = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewPayNow)
        val textViewChangePlan =
            popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewChangePlan)
        val textViewCancel = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewCancel)
        val recyclerViewPayment =
            popupDialog!!.findViewById<RecyclerView>(R.id.recyclerViewPayment)

        // Compared exactly as stored, without lower-casing.
        if (session.user!!.userSelectedPlan == "annual") {
            var amount: String = "60"
            price = "£" + amount
        } else if (viewFor == "Video") {
            var amount: String = "3"
            price = "£" + amount
        } else {
            var amount: String = "25"
            price = "£" + amount
        }
        if (price == "£60") {
            textViewAmount.text = price + " (12 x £5)"
        } else {
            textViewAmount.text = price
        }
        this.planSelected = price
        paymentAdapter = PaymentAdapter(requireContext(), this)
        recyclerViewPayment.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        recyclerViewPayment.adapter = paymentAdapter
        paymentAdapter.items = paymentList
        textViewPayNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                popupDialog!!.dismiss()
                var selectedPlan =
                        this@BookAppointmentFragment.planSelected.replace(" (12 x £5)", "")
                            .replace("£", "")
                val bundle = Bundle()
                bundle.putString("planSelected", selectedPlan)
                bundle.putBoolean("isNewCard", true)
                if (viewFor == "Video") {
                    bundle.putString("viewFor", viewFor)
                    bundle.putString("videoId", videoId)
                }
            }
        })

        // Cancel releases the held slot and tells the socket to drop the pending call for this
        // user, like onCancelClick.
        textViewCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestAPIToActiveSlotForCancelledPayment()
                val jsonObject = JSONObject()
                jsonObject.put("uid", session.userId)
                App.socketManager!!.destroycallAfterOneMin(jsonObject)
                popupDialog!!.dismiss()
            }

        })


        // In Video mode PlanSelectionFragment is added over this screen. Otherwise it opens in
        // IsolatedActivity for result 31, and onActivityResult reopens this popup with the plan it
        // returns.
        textViewChangePlan.setOnClickListener {
            if (viewFor == "Video") {
                popupDialog!!.dismiss()
                val bundle = Bundle()
                bundle.putString("viewFor", "Payment")
                bundle.putString("planSelected", price)
                navigator.load(PlanSelectionFragment::class.java).setBundle(bundle)?.add(true)
            } else {
                popupDialog!!.dismiss()
                val bundle = Bundle()
                // Annual users whose credit is zero or more get "selectedIndex" "1" in the plan
                // screen bundle.
                if (session.user!!.userType.toLowerCase() == "annual" && session.user!!.credit >= 0){
                    bundle.putString("selectedIndex","1")
                }
                bundle.putString("viewFor", "Payment")
                val selectedPlan = if (price == "£60") {
                    textViewAmount.text = price + " (12 x £5)"
                    price + " (12 x £5)"
                } else {
                    textViewAmount.text = price
                    price
                }
                bundle.putString("planSelected", selectedPlan)
                navigator.loadActivity(IsolatedActivity::class.java, PlanSelectionFragment::class.java)
                    ?.addBundle(bundle)?.forResult(31)?.start()
            }

        }

        // The window is sized after setContentView. Width is 95% of the screen, so a 1080-pixel
        // display gives 1026, and height wraps the content.
        val wlmp = WindowManager.LayoutParams()
        wlmp.copyFrom(window.attributes)
        val width = (requireContext().resources.displayMetrics.widthPixels * 0.95).toInt()
        wlmp.width = width
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlmp
        popupDialog!!.show()
    }

    /**
     * Camera results use the path saved before capture, because the output went to imageUri.
     * Gallery results need the Intent. Request 11 makes the radio buttons match
     * session.user.history_updated. Request 51 releases the slot and drops the socket call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedImagePath != null) {
                    list.add(ImagePath("", selectedImagePath!!))
                    imageAdapter.notifyDataSetChanged()
                    if (imageAdapter.getItemCount() > 3) {
                        layoutUploadImage.setVisibility(View.GONE)
                    }
                }
            }
        } else if (requestCode == GALLERY) {
            if (data != null) {
                onSelectFromGalleryResult(data)
            }
        } else if (requestCode == 11) {
            if (session.user!!.history_updated == 1) {
                // history_updated equal to 1 counts as up to date; any other value clears both
                // radio buttons, so Continue will refuse until the user answers again.
                radioYes.setChecked(true)
                isMedicalHistoryIsUpToDate = true
            } else {
                radioYes.setChecked(false)
                radioNo.setChecked(false)
                isMedicalHistoryIsUpToDate = false
            }
        } else if (requestCode == 31) {
            // Requests 31 and 41 take the "planSelected" extra of the result Intent when there is
            // one (the plan screen closes with none), then show the payment popup again.
            data?.getStringExtra("planSelected")?.let { planSelected = it }
            showPaymentPopup(planSelected)
        } else if (requestCode == 41) {
            data?.getStringExtra("planSelected")?.let { planSelected = it }
            showPaymentPopup(planSelected)
        } else if (requestCode == 51) {

            requestAPIToActiveSlotForCancelledPayment()
            val jsonObject = JSONObject()
            jsonObject.put("uid", session.userId)
            App.socketManager!!.destroycallAfterOneMin(jsonObject)
        }
    }

    /**
     * Every attached file is sent as "image/png" under its own file name, whatever its real
     * format.
     */
    private fun prepareFilePart(partName: String, file: File): MultipartBody.Part {
        val requestFile = create(
                "image/png".toMediaTypeOrNull(),
                file
        )
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }


    /**
     * "Now" is sent as "now". A scheduled time goes through AppHelper.getServerDateTime in both
     * modes, so both branches are identical. With images the request is multipart, each file under
     * "images"; without images the same four fields go as JSON. The progress dialog shown here
     * stays up until code outside this method closes it.
     */
    private fun requestToCreateBooking() {
        navigator.showProgressDialog()
        var bookingDateTime = ""
        if (selectedSlotTime == "Now") {
            isSelectNowTime = true
            bookingDateTime = "now"
        } else {
            if (dentistType == "TF") {
                bookingDateTime = AppHelper.getServerDateTime(startTime + " " + startDate)
            } else {
                bookingDateTime = AppHelper.getServerDateTime(startTime + " " + startDate)
            }
            isSelectNowTime = false
        }
        // fullName carries the booking time and email carries the notes text, matching the "time"
        // and "note" keys below.
        val fullName = create(MultipartBody.FORM, bookingDateTime)
        val email = create(MultipartBody.FORM, editTextNotes.text.toString())
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val params = HashMap<String, RequestBody>()

        params["time"] = fullName
        params["note"] = email
        params["did"] = create(MultipartBody.FORM, specificDentistID)
        // The device's time-zone offset in minutes, sent with both request forms.
        params["time_zone_offset"] = create(MultipartBody.FORM, AppHelper.offsetinMinutes())
        val call: Call<BookAppointmentResponse>?
        if (list.size != 0) {
            val parts = ArrayList<MultipartBody.Part>()
            for (i in list.indices) {
                val imagePath: String = list.get(i).imagePath
                val docFile1: MultipartBody.Part =
                        prepareFilePart("images", File(imagePath))
                parts.add(docFile1)
            }
            call = apiService.bookAppointmentsWithImage(session.userSession!!, parts, params)
        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("time", bookingDateTime)
            jsonObject.addProperty("note", editTextNotes.text.toString())
            jsonObject.addProperty("did", specificDentistID)
            jsonObject.addProperty("time_zone_offset", AppHelper.offsetinMinutes())
            call = apiService.bookAppointmentsWithoutImage(session.userSession!!, jsonObject)
        }
        call!!.enqueue(CreateBookingCallback(this))
    }

    /**
     * Saved cards for the current uid; the result ends up in preferences through
     * successRequestToGetSavedCards.
     */
    private fun requestToGetSavedCards() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uid", session.userId)
        val apiService = APIClient.getClient().create(ApiService::class.java)
        apiService.requestToGetSavedCards(session.userSession!!, jsonObject)!!
            .enqueue(SavedCardsCallback(this))
    }

    /**
     * Ties the payment to session.user.currentAppointmentId. paymentId may be "", as in the annual
     * credit case. A loader is shown first.
     */
    internal fun requestToUpdatePaymentInfo(
        paymentId: String?,
        paymentType: String
    ) {
        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("appointmentId", session.user!!.currentAppointmentId)
        jsonObject.addProperty("paymentId", paymentId)
        jsonObject.addProperty("paymentType", paymentType)
        val getCodeResponseCall = apiService.requestToSendPaymentDetails(session.userSession, jsonObject)
        getCodeResponseCall!!.enqueue(UpdatePaymentInfoCallback(this))
    }

    /**
     * Does the same work as removeView, but releases the slot before telling the socket.
     */
    fun onCancelClick() {
        requestAPIToActiveSlotForCancelledPayment()
        val jsonObject = JSONObject()
        jsonObject.put("uid", session.userId)
        App.socketManager!!.destroycallAfterOneMin(jsonObject)
    }

    /**
     * Same request as requestToUpdatePaymentInfo, without the progress dialog and with
     * PaymentInfoUpdateCallback as the receiver.
     */
    private fun requestToUpdatePaymentInfoWithoutLoader(
        paymentId: String?,
        paymentType: String
    ) {
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("appointmentId", session.user!!.currentAppointmentId)
        jsonObject.addProperty("paymentId", paymentId)
        jsonObject.addProperty("paymentType", paymentType)
        val getCodeResponseCall = apiService.requestToSendPaymentDetails(session.userSession, jsonObject)
        getCodeResponseCall!!.enqueue(PaymentInfoUpdateCallback(this))
    }


    override fun requestToUpdatePaymentInfoForAnnual() {
        requestToUpdatePaymentInfoWithoutLoader("", "annual")
    }

    /**
     * Shows the loader and queues the credit lookup; bindData calls it only for annual users.
     */
    private fun requestToGetAvailableCreditForUser() {
        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val getCodeResponseCall = apiService.requestToGetAvailableCredits(session.userSession)
        getCodeResponseCall!!.enqueue(AvailableCreditCallback(this))
    }


    /**
     * The offset lets the server return slot times for the device's time zone; the answer goes to
     * AvailableSlotCallback.
     */
    internal fun requestAPIToGetSlotTimeForSpecificDentistWithId(specificId: String) {
        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val getCodeResponseCall =
            apiService.requestToGetAllSlotTimesForSpecificDentist(
                session.userSession!!,
                specificId,
                AppHelper.offsetinMinutes()
            )
        getCodeResponseCall!!.enqueue(AvailableSlotCallback(this))
    }

    /**
     * The !! on currentAppointmentId throws when no appointment is stored, before any request is
     * made.
     */
    private fun requestAPIToActiveSlotForCancelledPayment() {
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val getCodeResponseCall: Call<ReleasePaymentResponse> =
            apiService.requestToReleaseCancelledPaymentSlot(
                session.userSession!!,
                session.user!!.currentAppointmentId!!
            )
        getCodeResponseCall.enqueue(ActiveSlotCancelledPaymentCallback(this))
    }

    /**
     * Turns retry prompts back on, because the socket flow that follows may report "busy" or "no
     * dentist". A null uid is sent as "".
     */
    internal fun requestToSendCallDataToServer() {
        navigator.showProgressDialog()
        showAlertForNoDentist = true
        val uid: String
        if (session.user!!.uid != null) {
            uid = session.user!!.uid!!
        } else {
            uid = ""
        }
        val currentDate = Date()
        // The pattern has a colon before the milliseconds and Z as a numeric zone, so the time
        // part looks like "14:05:09:123+0100".
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ")
        val formattedDate = sdf.format(currentDate)
        val params = HashMap<String, RequestBody>()
        params["uid"] = create(MultipartBody.FORM, uid)
        params["booking_time"] = create(MultipartBody.FORM, formattedDate)
        // toString on a null currentAppointmentId sends the text "null".
        params["appointment_id"] = create(MultipartBody.FORM,session.user!!.currentAppointmentId.toString())
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val call: Call<SendCallData>?
        if (list.size != 0) {
            val parts = ArrayList<MultipartBody.Part>()
            for (i in list.indices) {
                val imagePath: String = list.get(i).imagePath
                // Parts are numbered from 1: img1, img2, ...
                val docFile1: MultipartBody.Part =
                        prepareFilePart("img" + (i + 1), File(imagePath))
                parts.add(docFile1)
            }
            call = apiService.requestToSendCallData(session.userSession, parts, params)
        } else {
            val parts = ArrayList<MultipartBody.Part>()
            // With no images the same endpoint is called with an empty part list, so the form
            // fields are always sent multipart.
            call = apiService.requestToSendCallData(session.userSession, parts, params)
        }
        call!!.enqueue(SendCallDataCallback(this))
    }

}
