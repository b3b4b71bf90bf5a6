/*
 * Takes payment for a booking or a video purchase, either with a new card typed into a Stripe card
 * widget or with a saved card passed in the arguments. A tap on Pay goes through the generated
 * permission check into openVideo and then callPaymentAPI. For a new card, callPaymentAPI first
 * turns the card into a Stripe token through the nested ViewModel. requestToPay then sends the
 * charge, and on success it may call requestToUpdatePaymentInfo, notify the socket, refresh the
 * saved-card list and navigate. Arguments read in bindData set isNewCard, paymentPlan and viewFor,
 * and these decide every later branch. The session user's userBookingType decides which dialogs
 * and follow-up calls run.
 */
package com.app.toothfairy.ui.home.fragment

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.app.toothfairy.HomeActivity
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Card
import com.app.toothfairy.data.pojo.CardDetail
import com.app.toothfairy.data.pojo.PayResponse
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.UpdatePaymentInfoResponse
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.StripeFactory
import com.app.toothfairy.ui.util.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardValidCallback

import java.io.IOException

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@RuntimePermissions
class CreateCardFragment : BaseFragment(), CardValidCallback, SocketManager.SocketListener {

    /**
     * Price string from the arguments; requestToPay appends two zeros to it as text.
     */
    var planSelectedPrice = ""
    /**
     * Only the exact value "Video" switches the request and navigation to the video-purchase path;
     * any other value is treated as a booking payment.
     */
    var viewFor = ""
    /**
     * Set through cardInstance and notified on back navigation; it stays null when no caller has
     * registered one.
     */
    var cardFragment: CardFragment? = null
    /**
     * Decides the whole screen: true shows the card entry widget and uses a fresh Stripe token,
     * false shows a saved card from paymentPlan.
     */
    var isNewCard = true
    fun cardInstance(cardFragment: CardFragment) {
        this.cardFragment = cardFragment
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.activity_create_card
    }

    /**
     * Initialised only in bindData when isNewCard is false, so any code reading it must first
     * check that isNewCard is false, or it throws.
     */
    lateinit var paymentPlan: PaymentList
    /**
     * Stays empty for saved cards. When it holds a token, requestToPay adds it as stripeToken.
     */
    var generateddToken = ""
    /**
     * Set to false after a future booking is confirmed, so that later taps on Pay are ignored.
     */
    var isClick = true
    var videoId = ""

    /**
     * Reads the arguments, resets the dentist-disconnect flag and sets up one of the two layouts.
     * If arguments are present but lack "isNewCard", the default of false selects the saved-card
     * path, and "paymentplan" must then be present or the !! throws.
     */
    override fun bindData() {
        if (arguments != null) {
            planSelectedPrice = requireArguments().getString("planSelected", "")
            isNewCard = requireArguments().getBoolean("isNewCard", false)
            if (!isNewCard) {
                paymentPlan = requireArguments().getParcelable("paymentplan")!!
            }

            if (requireArguments().getString("viewFor", "") != null) {
                viewFor = requireArguments().getString("viewFor", "")
                videoId = requireArguments().getString("videoId", "")
            }
        }
        // Cleared each time the screen binds, so the flag set on an earlier payment does not carry
        // over.
        session.user!!.paymentCancelledDueToDentistDisconnect = false
        if (isNewCard) {
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutCard).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutCardDetails).visibility =
                View.GONE
            val cardInputWidget: CardInputWidget =
                requireView().findViewById<CardInputWidget>(R.id.card_input_widget1)
            // Validity changes from the widget reach onInputChanged, which shows or hides the Pay
            // button.
            cardInputWidget.setCardValidCallback(this)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutCard).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutCardDetails).visibility =
                View.VISIBLE
            // A saved card needs no input check, so Pay is shown straight away.
            requireView().findViewById<AppCompatTextView>(R.id.textViewPay1).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputEditText>(R.id.editTextNumber)
                .setText(paymentPlan.name)
            // Shows the expiry as month and year joined with a slash, taken as stored in the plan.
            requireView().findViewById<TextInputEditText>(R.id.editTextExpMonth)
                .setText(paymentPlan.exp_month + "/" + paymentPlan.exp_year)
        }
        val textViewTitle: AppCompatTextView = requireView().findViewById(R.id.textViewTitle)
        textViewTitle.text = getString(R.string.payment)
        val backIV: AppCompatImageView = requireView().findViewById(R.id.imageViewBack)
        backIV.setOnClickListener {
            navigator.goBack()
        }

        val appCompatTextViewPay1: AppCompatTextView =
            requireView().findViewById(R.id.textViewPay1)
        // While isClick is true, the tap goes through the generated permission wrapper, which
        // calls openVideo only after VIBRATE is granted.
        appCompatTextViewPay1.setOnClickListener {
            if (isClick) {
                openVideoWithPermissionCheck()
            }
        }
    }

    /**
     * Called by PermissionsDispatcher when the VIBRATE request is refused; no payment starts.
     */
    @OnPermissionDenied(Manifest.permission.VIBRATE)
    fun onDeniedVideo() {
        Toast.makeText(
            activity as Context,
            getString(R.string.permission_denied),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Called when the user has blocked further prompts. The positive button opens this app's
     * system settings page so the permission can be granted there.
     */
    @OnNeverAskAgain(Manifest.permission.VIBRATE)
    fun onNeverAskVideo() {
        val builder = AlertDialog.Builder(activity as Context)
        builder.setMessage(getString(R.string.rationale_video_app))
        builder.setPositiveButton(
            getString(R.string.allow)
        ) { dialog: DialogInterface?, which: Int ->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity?.packageName, null)
            intent.data = uri
            startActivity(intent)
        }
        builder.setNegativeButton(getString(R.string.deny)) { dialog: DialogInterface?, which: Int -> }
        builder.show()
    }

    /**
     * The socket listener is registered only while the screen is resumed and removed in onPause,
     * so socket events reach this fragment only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        App.socketManager?.setSocketListener(this, null)

    }

    override fun onPause() {
        super.onPause()
        App.socketManager?.setSocketListener(null, null)
    }

    /**
     * Clears any dialog already showing. Only future bookings then get a dialog that goes back
     * when dismissed; for other booking types the event only hides the dialog.
     */
    override fun dentistDisconnect(responseBody: JSONObject) {
        navigator.hideErrorDialog()
        if (session.user!!.userBookingType == "future") {
            navigator.showErrorDialog(
                "Dentist session has been dropped. Please try again.",
                object : CallBackInterface<String> {
                    override fun callBack(isCorrect: String) {
                        navigator.goBack()
                    }
                })
        }

    }

    /**
     * Same pattern as dentistDisconnect, with the expired-session message.
     */
    override fun paymentSessionTimeOut() {
        navigator.hideErrorDialog()
        if (session.user!!.userBookingType == "future") {
            navigator.showErrorDialog(
                "Payment session expired. Please book appointment again.",
                object : CallBackInterface<String> {
                    override fun callBack(isCorrect: String) {
                        navigator.goBack()
                    }
                })
        }

    }

    /**
     * Acts like the other socket callbacks, and then also closes the socket connection for every
     * booking type.
     */
    override fun socketDisconnectFromServer(responseBody: JSONObject) {
        navigator.hideErrorDialog()
        if (session.user!!.userBookingType == "future") {
            navigator.showErrorDialog(
                "Server session expired. Please try again.",
                object : CallBackInterface<String> {
                    override fun callBack(isCorrect: String) {
                        navigator.goBack()
                    }
                })
        }
        App.socketManager!!.closeConnection()
    }

    /**
     * Unlike the socket callbacks, this hides an open dialog only when the booking is a future
     * one.
     */
    fun sessionTimeOut() {
        if (session.user!!.userBookingType == "future") {
            navigator.hideErrorDialog()
            navigator.showErrorDialog(
                "Payment session expired. Please book appointment again.",
                object : CallBackInterface<String> {
                    override fun callBack(isCorrect: String) {
                        navigator.goBack()
                    }
                })
        }
    }

    /**
     * Starts a charge. A new card first needs a Stripe token; a saved card goes straight to
     * requestToPay if its id is non-empty. The progress dialog shown here is hidden by the token
     * error lambda or by the payment callbacks.
     */
    private fun callPaymentAPI() {
        if (isNewCard) {
            navigator.showProgressDialog()
            // Scoped to this fragment, so the same ViewModel, and the Stripe instance inside it,
            // is reused on later taps while the fragment lives.
            val viewModel = ViewModelProvider(
                    this,
                    ViewModelProvider.AndroidViewModelFactory(
                            activity!!.application as App
                    )
            ).get(CreateCardTokenViewModel::class.java)

            requireView().findViewById<CardInputWidget>(R.id.card_input_widget1).getCardParams()
            // getCardParams returns null for invalid input. Because Pay is visible only after
            // onInputChanged reports valid input, the !! is reached only with complete card data.
            // Each call returns a new LiveData observed with this fragment as owner, and its one
            // success value triggers requestToPay.
            viewModel.createCardToken(
                    requireView().findViewById<CardInputWidget>(R.id.card_input_widget1).getCardParams()!!
            ) { navigator.hideProgressDialog(); showMessage(it.message) }
                    .observe(this, Observer<Token> { newToken ->
                        Log.e("TOKEN STRIPE ", newToken.id)
                        // Saved so requestToPay can attach it as stripeToken.
                        generateddToken = newToken.id
                        requestToPay()
                    })
        } else {
            if (paymentPlan.id != "") {
                navigator.showProgressDialog()
                requestToPay()
            } else {
                // No request is sent and no progress dialog was shown, so only the message
                // appears.
                showMessage("Card id is missing")
            }

        }
    }

    /**
     * Builds the charge request from the session user, the price and the chosen card. It posts the
     * request and handles the codes 200, 440 and 300/401, plus any other code and transport
     * failures.
     */
    private fun requestToPay() {

        val params = JsonObject()

        // amount is sent in the smallest currency unit
        val amount = planSelectedPrice + "00"
        params.addProperty("email", session.user!!.email)
        params.addProperty("amount", amount)
        params.addProperty("uid", session.userId)
        // A user with no selected plan is charged with payment_type "free".
        if (session.user!!.userSelectedPlan != null) {
            params.addProperty("payment_type", session.user!!.userSelectedPlan)
        } else {
            params.addProperty("payment_type", "free")
        }
        // A new card sends a fixed card_id together with the token added below; a saved card sends
        // the plan's own id. In both cases the save checkbox decides save_card.
        if (isNewCard) {
            params.addProperty("card_id", "1111")
            if (requireView().findViewById<AppCompatCheckBox>(R.id.checkboxSave).isChecked) {
                params.addProperty("save_card", true)
            } else {
                params.addProperty("save_card", false)
            }
        } else {
            params.addProperty("card_id", paymentPlan.id)
            if (requireView().findViewById<AppCompatCheckBox>(R.id.checkboxSave).isChecked) {
                params.addProperty("save_card", true)
            } else {
                params.addProperty("save_card", false)
            }

        }

        if (generateddToken != "") {
            params.addProperty("stripeToken", generateddToken)
        }

        // A video purchase identifies the product by videoId; otherwise the current booking id is
        // sent as "id".
        if(viewFor == "Video"){
            params.addProperty("product", videoId)
        }else{
            params.addProperty("id", session.user!!.currentBookingId)
        }


        val apiService = APIClient.getClient().create(ApiService::class.java)


        apiService.requestToPay(session.userSession, params).enqueue(object : Callback<PayResponse> {
                    override fun onResponse(
                            call: Call<PayResponse>,
                            response: Response<PayResponse>
                    ) {

                        // The reply is handled only while the fragment still has a view. Otherwise
                        // the callback does nothing, which keeps UI calls and childFragmentManager
                        // away from a detached fragment.
                        if (response.body() != null && view != null) {
                            navigator.hideProgressDialog()

                            if (response.body()!!.code == 200) {
                                // Only booking payments with booking type "now" record the payment
                                // and then report it over the socket, including the connected
                                // dentist's uid, which must be set on the session user.
                                if (viewFor != "Video") {
                                    if (session.user!!.userBookingType == "now") {

                                        val paymentId: Int = response.body()!!.result!!.insertId

                                        requestToUpdatePaymentInfo(paymentId)

                                        val streamDetails = JSONObject()
                                        streamDetails.put("appointment_id", session.user!!.currentAppointmentId)
                                        streamDetails.put("booking_id", session.user!!.currentBookingId)
                                        streamDetails.put("uid", session.user!!.uid)
                                        streamDetails.put("did", session.user!!.dictConnectedDentist!!.uid)


                                        streamDetails.put("user_type", session.user!!.userSelectedPlan)
                                        streamDetails.put("payment_type", session.user!!.userSelectedPlan)

                                        App.socketManager!!.paymentDone(streamDetails, this@CreateCardFragment)
                                    }
                                }
                                // This check does not look at viewFor, so a future booking records
                                // the payment even on the video path. requestToUpdatePaymentInfo
                                // then shows the confirmation dialog.
                                if (session.user!!.userBookingType == "future") {
                                    val paymentId: Int = response.body()!!.result!!.insertId

                                    requestToUpdatePaymentInfo(paymentId)
                                }
                                // Marks the user as annual right away, before
                                // requestToUpdatePaymentInfo stores the credit and renewal data.
                                if (session.user!!.userSelectedPlan == "annual") {
                                    val user = session.user!!
                                    user.userType = "annual"
                                    session.user = user
                                }
                                // When the card was kept, the stored card list is fetched again so
                                // other screens see it.
                                val checkboxSave =
                                    view!!.findViewById<AppCompatCheckBox>(R.id.checkboxSave)
                                if (checkboxSave != null) {
                                    if (checkboxSave.isChecked) {
                                        requestToGetSavedCards()
                                    }
                                }
                                // A video purchase sets the user's credit to 3 and then leaves
                                // through messageAlert.
                                if(viewFor == "Video"){
                                    val user = session.user!!
                                    user.credit = 3
                                    session.user = user
                                    messageAlert()
                                }

                            } else if (response.body()!!.code == 440) {
                                if (response.body()!!.result != null) {
                                    if (response.body()!!.result!!.raw != null) {
                                        showMessage(response.body()!!.result!!.raw!!.message)
                                    } else if (response.body()!!.result!!.message != null) {
                                        showMessage(response.body()!!.result!!.message)
                                    }
                                } else {
                                    showMessage("Payment error block does not contain result")
                                }
                            } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {

                                val logOutDialog = LogOutDialog()
                                logOutDialog.isCancelable = false
                                logOutDialog.setMessages(getString(R.string.session_expire_logout))
                                logOutDialog.setcallBack(object :
                                        ItemEventListener<Int> {
                                    override fun onItemEventFired(value: Int?, tag: String?) {
                                        App.requestToUpdateToken(navigator, "null",
                                                session.userId, session.userSession, object : CallBackInterface<String> {
                                            override fun callBack(isCorrect: String) {
                                                session.clearSession()
                                                navigator.loadActivity(AuthenticationActivity::class.java)
                                                        ?.byFinishingAll()?.start()
                                            }

                                        })
                                        logOutDialog.dismiss()
                                    }

                                })
                                logOutDialog.show(childFragmentManager, "")
                            } else {

                                showMessage(response.body()!!.message)

                            }

                        } else {
                            showMessage("Status Code Other Then 201 or 200.")
                        }

                    }

                    // Hides the progress dialog first. A message is shown only while the view
                    // exists, and IOException is reported as a connectivity problem.
                    override fun onFailure(call: Call<PayResponse>, t: Throwable) {
                        navigator.hideProgressDialog()
                        if (view != null) {
                            if (t is IOException) {
                                showSnackBar1(getString(R.string.please_check_internet))
                            } else {

                                showSnackBar1(t.message ?: t.toString())

                            }
                        }
                    }
                })


    }

    /**
     * Shows a Snackbar anchored on relativeLayout with an Ok action that dismisses it. The text
     * may wrap to four lines so longer server errors stay readable.
     */
    fun showSnackBar1(msg: String) {
        val snackbar = Snackbar.make(
                requireView().findViewById<RelativeLayout>(R.id.relativeLayout),
                msg,
                Snackbar.LENGTH_SHORT
        )
        snackbar.setAction("Ok") { snackbar.dismiss() }
        val view = snackbar.view
        val textView = view.findViewById<TextView>(R.id.snackbar_text)
        textView.maxLines = 4
        snackbar.show()
    }


    /**
     * After a video purchase, HomeActivity is restarted on VideoGalleryFragment with the back
     * stack cleared; any other value of viewFor loads StartChatFromChatFragment1 in place of this
     * screen.
     */
    fun messageAlert() {

        if(viewFor == "Video"){

            navigator.loadActivity(HomeActivity::class.java,VideoGalleryFragment::class.java)?.byFinishingAll()?.start()

        }else {

            navigator.load(StartChatFromChatFragment1::class.java).replace(false)
        }
    }



    /**
     * Entry point run by the generated wrapper once VIBRATE is granted. Both booking types start
     * the same payment call.
     */
    @NeedsPermission(Manifest.permission.VIBRATE)
    fun openVideo() {

        if (session.user!!.userBookingType == "future") {
            callPaymentAPI()
        } else {
            callPaymentAPI()
        }


    }

    /**
     * The superclass call runs first, then the result goes to the helper that
     * PermissionsDispatcher generates, which chooses openVideo, onDeniedVideo or onNeverAskVideo.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the generated function
        onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Records a finished payment against the current appointment, sending the payment id from the
     * charge reply as a string. It shows its own progress dialog, which is hidden only when a
     * reply with a body arrives while the view exists, or on failure.
     */
    internal fun requestToUpdatePaymentInfo(paymentId: Int) {
        navigator.showProgressDialog()
        val apiService = APIClient.getClient().create(ApiService::class.java)
        val params = JsonObject()
        params.addProperty("appointmentId", session.user!!.currentAppointmentId)
        params.addProperty("paymentId", paymentId.toString())
        if (session.user!!.userSelectedPlan != null) {
            params.addProperty("paymentType", session.user!!.userSelectedPlan)
        } else {
            params.addProperty("paymentType", "free")
        }
        apiService.requestToSendPaymentDetails(session.userSession, params).enqueue(object : Callback<UpdatePaymentInfoResponse?> {
            override fun onResponse(
                    call: Call<UpdatePaymentInfoResponse?>,
                    response: Response<UpdatePaymentInfoResponse?>
            ) {

                if (response.body() != null && view != null) {
                    navigator.hideProgressDialog()

                    if (response.body()!!.code == 200) {
                        // For annual plans, the server's credit and renewal date replace the
                        // session values, and the user type is set again.
                        if (session.user!!.userSelectedPlan == "annual") {
                            val credits: Int = response.body()!!.result!!.credit
                            val renewable_date: String? =
                                    response.body()!!.result!!.renewable_date
                            val user = session.user!!
                            user.credit = credits
                            user.renewable_date = renewable_date
                            user.userType = "annual"
                            session.user = user
                        }
                        // A future booking ends here. Further Pay taps are blocked, and the
                        // confirmation dialog restarts HomeActivity with the stack cleared.
                        if (session.user!!.userBookingType == "future") {
                                isClick = false

                            navigator.showErrorDialog("Booking Request Sent - Check Email",
                                object : CallBackInterface<String> {
                                    override fun callBack(isCorrect: String) {
                                        navigator.loadActivity(HomeActivity::class.java)
                                            ?.byFinishingAll()?.start()
                                    }
                                })
                        }

                    } else if (response.body()!!.code == 300 || response.body()!!.code == 401) {

                        val logOutDialog = LogOutDialog()
                        logOutDialog.isCancelable = false
                        logOutDialog.setMessages(getString(R.string.session_expire_logout))
                        logOutDialog.setcallBack(object : ItemEventListener<Int> {
                            override fun onItemEventFired(value: Int?, tag: String?) {
                                App.requestToUpdateToken(navigator, "null",
                                        session.userId, session.userSession, object : CallBackInterface<String> {
                                    override fun callBack(isCorrect: String) {
                                        session.clearSession()
                                        navigator.loadActivity(AuthenticationActivity::class.java)
                                                ?.byFinishingAll()?.start()
                                    }

                                })
                                logOutDialog.dismiss()
                            }

                        })
                        logOutDialog.show(childFragmentManager, "")
                    } else {

                        showMessage(response.body()!!.message)

                    }

                }

            }

            // Transport errors use the shared showSnackBar rather than showSnackBar1.
            override fun onFailure(call: Call<UpdatePaymentInfoResponse?>, t: Throwable) {
                navigator.hideProgressDialog()
                if (view != null) {
                    if (t is IOException) {
                        showSnackBar(getString(R.string.please_check_internet))
                    } else {
                        showSnackBar(t.message ?: t.toString())
                    }
                }
            }
        })
    }


    /**
     * Called by the card widget on each input change. For new cards, Pay shows only while every
     * field is valid; for saved cards it stays visible.
     */
    override fun onInputChanged(isValid: Boolean, invalidFields: Set<CardValidCallback.Fields>) {
        if (isNewCard) {
            if (isValid) {
                Log.e("valid", "dsf");
                requireView().findViewById<AppCompatTextView>(R.id.textViewPay1).visibility =
                        View.VISIBLE
            } else {
                Log.e("Not valid", "dsf");
                requireView().findViewById<AppCompatTextView>(R.id.textViewPay1).visibility =
                        View.GONE
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewPay1).visibility =
                    View.VISIBLE
        }

    }


    /**
     * Reloads the user's saved cards and overwrites the list stored under Common.CARD_DETAIL. No
     * progress dialog is shown. A 200 reply with null or empty data stores an empty list, which
     * clears cards cached earlier.
     */
    internal fun requestToGetSavedCards() {

        val params = JsonObject()

        params.addProperty("uid", session.userId)

        val apiService = APIClient.getClient().create(ApiService::class.java)

        apiService.requestToGetSavedCards(session.userSession, params).enqueue(object : Callback<SavedCardsResponse?> {
            override fun onResponse(call: Call<SavedCardsResponse?>, response: Response<SavedCardsResponse?>) {

                if (response.body() != null && view != null) {

                    if (response.body()!!.code == 200) {

                        val list = java.util.ArrayList<Card>()
                        if (response.body()!!.result.data != null && !response.body()!!.result.data.isEmpty()) {
                            for (item: CardDetail in response.body()!!.result.data!!) {
                                // Keeps only id, last4 and expiry from each CardDetail; other
                                // fields are dropped.
                                list.add(Card(item.id, item.last4, item.exp_month, item.exp_year))
                            }
                        }
                        Utility.updateCardListPref(
                                context!!,
                                Common.CARD_DETAIL,
                                list
                        )

                    } else if (response.body()!!.code == 401) {

                        val logOutDialog = LogOutDialog()
                        logOutDialog.isCancelable = false
                        logOutDialog.setMessages(getString(R.string.session_expire_logout))
                        logOutDialog.setcallBack(object : ItemEventListener<Int> {
                            override fun onItemEventFired(value: Int?, tag: String?) {
                                App.requestToUpdateToken(navigator, "null",
                                        session.userId, session.userSession, object : CallBackInterface<String> {
                                    override fun callBack(isCorrect: String) {
                                        session.clearSession()
                                        navigator.loadActivity(AuthenticationActivity::class.java)
                                                ?.byFinishingAll()?.start()
                                    }

                                })
                                logOutDialog.dismiss()
                            }

                        })
                        logOutDialog.show(childFragmentManager, "")
                    }

                }

            }

            // Shows a message only while the view exists, the same way as in
            // requestToUpdatePaymentInfo.
            override fun onFailure(call: Call<SavedCardsResponse?>, t: Throwable) {

                if (view != null) {
                    if (t is IOException) {
                        showSnackBar(getString(R.string.please_check_internet))
                    } else {
                        showSnackBar(t.message ?: t.toString())
                    }
                }
            }
        })
    }

    /**
     * Holds one Stripe client built by StripeFactory for the lifetime of the ViewModel and turns
     * card parameters into tokens on request.
     */
    class CreateCardTokenViewModel(application: Application) : AndroidViewModel(application) {

        private val stripe: Stripe = StripeFactory(application).create()

        /**
         * Returns a new LiveData on each call, so observers attached for an earlier tap do not
         * receive later tokens.
         */
        fun createCardToken(cardParams: CardParams, failed: (Exception) -> Unit): LiveData<Token> {
            val newToken = MutableLiveData<Token>()
            stripe.createCardToken(cardParams, callback = object : ApiResultCallback<Token> {

                override fun onSuccess(result: Token) {
                    // Sets value directly, which LiveData allows only on the main thread where the
                    // Stripe callback runs.
                    newToken.value = result
                    Log.e("TOKEN STRIPE ", result.toString())
                }

                // An error leaves the LiveData without a value, so no payment request follows;
                // failed tells the caller.
                override fun onError(e: Exception) {
                    failed(e)
                }
            })
            return newToken
        }
    }

    /**
     * Lets the registered CardFragment react to leaving payment before the default back handling
     * runs; if none was registered, only the default runs.
     */
    override fun onBackActionPerform(): Boolean {

        cardFragment?.let {
            it.backFromPayment()
        }
        return super.onBackActionPerform()
    }

}
