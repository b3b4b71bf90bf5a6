/*
 * Screen that takes an email address and sends a password-recovery request for it. bindData sets
 * the title and wires the back image and the send text to onClick. onClick either goes back or,
 * once isValidate passes both email checks, calls forgotPassword. forgotPassword shows a progress
 * dialog and posts a JSON body holding only the email through ApiService. The Retrofit callback
 * then hides the dialog and turns the body's code into a dialog, a message or a snackbar, and the
 * email field is read again from the view at each step.
 */
package com.app.toothfairy.ui.auth.fragment

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.manager.CallBackInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject

import java.io.IOException

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPassFragment : BaseFragment(), View.OnClickListener {
    override fun createLayout(): Int {
        return R.layout.fragment_forgot_pass
    }

    @Inject
    lateinit var validator: Validator

    /**
     * validator is lateinit, so isValidate can only work after this injection has run.
     */
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = getString(R.string.label_forgot_password)
        setOnClickListener()
    }

    private fun setOnClickListener() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewSend).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the two views registered in setOnClickListener reach here; any other id falls
        // through with no action.
        when (v!!.id) {
            R.id.imageViewBack -> navigator.goBack()
            R.id.textViewSend -> {
                if (isValidate()) {
                    forgotPassword()
                }
            }
        }
    }

    /**
     * Both checks read the same field in order, so an empty field reports enter_email and never
     * reaches the format check. The first failing check throws ApplicationException, whose message
     * is shown before false is returned.
     */
    private fun isValidate(): Boolean {
        try {
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress) as TextView)
                    .checkEmpty()
                    .errorMessage(R.string.enter_email)
                    .check()
            validator.submit(requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress) as TextView)
                    .checkValidEmail()
                    .errorMessage(R.string.enter_valid_email)
                    .check()
        } catch (e: ApplicationException) {
            showMessage(e.message)
            return false
        }
        return true
    }

    private fun forgotPassword() {
        navigator.showProgressDialog()
        // A fresh ApiService is created on each send, and enqueue runs the call asynchronously, so
        // the progress dialog stays up until one of the callbacks below hides it.
        APIClient.getClient().create(ApiService::class.java)
                .forgotPassword(JsonObject().apply {
                    addProperty("email", requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress).text.toString())
                })
                .enqueue(object : Callback<LoginResponse> {
                    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                        // Handles the response only when a body was parsed and the fragment still
                        // has a view, because it reads the email field and shows UI. Retrofit
                        // leaves the body null for an unsuccessful HTTP status, so that case goes
                        // to the else branch.
                        if (response.body() != null && view != null) {
                            navigator.hideProgressDialog()
                            // The branch is chosen by the code inside the body, not the HTTP
                            // status. 200 opens a dialog whose callback goes back, 404 and 400
                            // show the same message, and any other code only hides the progress
                            // dialog.
                            when {
                                response.body()!!.code == 200 -> {
                                    navigator.showErrorDialog("Password recovery link has been sent to ${requireView().findViewById<TextInputEditText>(R.id.editTextEmailAddress).text}", object : CallBackInterface<String> {
                                        override fun callBack(t: String) {
                                            navigator.goBack()
                                        }
                                    })
                                }
                                response.body()!!.code == 404 -> showMessage("Email id is not registered")
                                response.body()!!.code == 400 -> showMessage("Email id is not registered")
                            }
                        } else {
                            navigator.hideProgressDialog()
                            showMessage("Status Code Other Then 201 or 200.")
                        }
                    }

                    // An IOException, such as no connection, shows the internet string. Any other
                    // throwable shows its message, or toString when the message is null. The
                    // progress dialog is hidden even when the view is already gone.
                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                        navigator.hideProgressDialog()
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
