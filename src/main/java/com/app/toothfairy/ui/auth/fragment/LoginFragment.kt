/*
 * Login screen that validates email and password and signs in through AuthPresenter, which reports
 * back through the AuthViewContract methods below. loginSuccess stores the returned user, token
 * and uid in session. When the user's renewable_date has passed, it sends a plan-update request
 * and resets the stored user to a free account with cleared booking, call and payment fields.
 * HomeActivity then opens. A second login path, doLogin1, goes through AuthViewModel's LiveData
 * instead of the presenter, and field values are read from the view at call time.
 */
package com.app.toothfairy.ui.auth.fragment

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.DentistForSave
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.data.pojo.UpdateDeviceTokenResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.auth.presenter.AuthPresenter
import com.app.toothfairy.ui.auth.viewContract.AuthViewContract
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.viewmodel.AuthViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : BaseFragment(), AuthViewContract {
    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * Built in bindData rather than injected, so calling doLogin before bindData throws as an
     * uninitialised lateinit.
     */
    lateinit var presenter: AuthPresenter

    @Inject
    lateinit var validator: Validator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access, which needs viewModelFactory to be injected already; the ViewModel
     * is scoped to this fragment.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AuthViewModel::class.java)
    }
    override fun createLayout(): Int {
        return R.layout.fragment_login
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        presenter = AuthPresenter(this, navigator)
        // Tapping the root layout hides the keyboard.
        requireView().findViewById<ConstraintLayout>(R.id.constraintLogin).setOnClickListener(View.OnClickListener { hideKeyBoard() })
    }

    /**
     * Checks run in order and stop at the first ApplicationException: empty email, then email
     * format, then empty password. Only one message shows at a time.
     */
    fun isValidate(): Boolean {
        try {
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress) as TextView)
                    .checkEmpty()
                    .errorMessage(R.string.enter_email)
                    .check()
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress) as TextView)
                    .checkValidEmail()
                    .errorMessage(R.string.enter_valid_email)
                    .check()
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextPassword) as TextView)
                    .checkEmpty()
                    .errorMessage(R.string.enter_password)
                    .check()
        } catch (e: ApplicationException) {
            showMessage(e.message)
            return false
        }
        return true
    }

    /**
     * Does no validation itself; the raw text of both fields goes to the presenter, which answers
     * through loginSuccess, onError or failure.
     */
    fun doLogin() {
        val observer = JsonObject()
        observer.addProperty("email", requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress).text.toString())
        observer.addProperty("password", requireView().findViewById<TextInputEditText>(R.id.editTextPassword).text.toString())
        presenter.doLogin(observer)
    }


    /**
     * Sends the same credentials plus type 1 through authViewModel, attaching the observer before
     * login is called. Only responseCode 200 stores user, uid and token in session and opens
     * HomeActivity. The error lambda prints the message and returns false.
     */
    fun doLogin1() {
        val observer = JsonObject()
        observer.addProperty("email", requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress).text.toString())
        observer.addProperty("password", requireView().findViewById<TextInputEditText>(R.id.editTextPassword).text.toString())
        observer.addProperty("type", 1)


        authViewModel.loginLiveData.observeOwner(this,
                {
                    println("Success...  ${it.responseCode}")
                    if (it.responseCode == 200) {
                        session.user = it.data
                        session.userId = it.data!!.uid
                        session.userSession =  it.data.token
                        navigator.loadActivity(HomeActivity::class.java)?.byFinishingAll()?.start()
                    }

                }, { t, x ->
            println(t.message)
            false
        })
        authViewModel.login(observer)
    }

    override fun loginSuccess(loginResponse: LoginResponse) {
        // Skipped once the view is gone, so a late response neither writes the session nor starts
        // an activity.
        if (view != null) {

            session.user = loginResponse.result
            session.userSession = loginResponse.result.token
            session.userId = loginResponse.result.uid

            // userSession was just set from the token, so this fails only for a null token. The
            // membership check is then skipped, but HomeActivity still opens.
            if (session.userSession != null) {
                if (!session.user!!.renewable_date.isNullOrEmpty()) {
                    //Check Membership
                    var strRenewDate = session.user!!.renewable_date.toString().replace("Z", "")
                    strRenewDate = strRenewDate.replace("T", " ")

                    val utcDateTime = AppHelper.dateTimeConvertServerToLocal(strRenewDate,
                            "yyyy-MM-dd HH:mm:ss.sss",
                            "yyyy-MM-dd HH:mm:ss.sss")

                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.getDefault())
                    // Reads the converted string back with the same pattern and the default
                    // locale.
                    val finalDate = dateFormat.parse(utcDateTime)

                    val date1 = Date()
                    val date2 = finalDate

                    //comparing dates
                    val difference = date1.compareTo(date2)

                    // compareTo is positive only when the current time is after the renewal date,
                    // meaning the membership has lapsed. An equal or later renewal date leaves the
                    // user unchanged. The plan-update request is sent asynchronously before the
                    // local reset, using the token and uid set above.
                    if (difference > 0) {

                        //Call API
                        requestToUpdateUserPlan()

                        //Change Dentist Info

                        if (session.user!!.firstName != null) {
                            session.user = loginResponse.result
                        }

                        // Turns the stored user into a free account: credit, ids and counters go
                        // to 0, text fields go to empty, and the renewal date and booking time go
                        // to null. The connected dentist becomes an all-empty DentistForSave and
                        // both flags become false, and the user is then written back to session.
                        val tempUser = session.user
                        tempUser!!.userType = "free"
                        tempUser!!.credit = 0
                        tempUser!!.renewable_date = null
                        tempUser!!.currentAppointmentId = 0
                        tempUser!!.specificDentistOnlineCount = 0
                        tempUser!!.onlineCount = 0
                        tempUser!!.userBookingType = ""
                        tempUser!!.bookingCalledTime = null
                        tempUser!!.currentBookingId = 0
                        tempUser!!.dentistIdForFutureCall = ""
                        tempUser!!.global_Videocall_Session = ""
                        tempUser!!.global_Videocall_Token = ""
                        tempUser!!.dictConnectedDentist = DentistForSave("", "", "", "", 0, "", "")
                        tempUser!!.socketController = ""
                        tempUser!!.userCurrentPaymentId = 0
                        tempUser!!.userCurrentPaymentType = ""
                        tempUser!!.dentistType = ""
                        tempUser!!.dentistName = ""
                        tempUser!!.isDentistCallBack = false
                        tempUser!!.dentistProfilePicture = ""
                        tempUser!!.paymentCancelledDueToDentistDisconnect = false

                        session.user = tempUser
                    }
                }
            }

            // Opens HomeActivity whenever the view exists, whether or not the membership lapsed.
            navigator.loadActivity(HomeActivity::class.java)?.byFinishingAll()?.start()
        }
    }

    override fun checkEmail(registrationResponse: CheckEmailResponse) {
    }

    override fun showInvalidErrorMessage(message: Int) {
    }

    /**
     * Server error text shows only while the view exists.
     */
    override fun onError(string: String) {
        if (view != null) {
            showMessage(string)
        }
    }

    /**
     * IOException shows the internet string; other errors show their message or toString.
     */
    override fun failure(t: Throwable) {
        if (view != null) {
            if (t is IOException)
                showSnackBar(getString(R.string.please_check_internet))
            else
                showSnackBar(t.message ?: t.toString())
        }
    }

    /**
     * Posts the uid with the session token. The success callback takes no action on the body, and
     * a failure shows a snackbar only while the view exists.
     */
    private fun requestToUpdateUserPlan() {
        APIClient.getClient().create(ApiService::class.java)
                .requestToUpdateUserPlan(session.userSession,
                        JsonObject().apply {
                            addProperty("uid", session.userId)
                        })
                .enqueue(object : Callback<UpdateDeviceTokenResponse> {
                    override fun onResponse(call: Call<UpdateDeviceTokenResponse>, response: Response<UpdateDeviceTokenResponse>) {
                        response.body()
                    }

                    override fun onFailure(call: Call<UpdateDeviceTokenResponse>, t: Throwable) {
                        if (view != null) {
                            if (t is IOException)
                                showSnackBar(getString(R.string.please_check_internet))
                            else
                                showSnackBar(t.message ?: t.toString())
                        }
                    }
                })
    }


}
