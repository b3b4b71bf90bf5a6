/*
 * Runs the signup screen: it validates the email, password and confirmation fields, asks the
 * presenter whether the email is taken, and submits signup through AuthViewModel. Both the
 * presenter's checkEmail callback and a successful signup open ProfileFragment in an
 * IsolatedActivity. The presenter is built in bindData, so presenter calls must come after it. The
 * view model is made lazily from the injected factory, so inject must run before first use.
 * Presenter callbacks check that the view still exists before touching it.
 */
package com.app.toothfairy.ui.auth.fragment

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.pojo.CheckEmailResponse
import com.app.toothfairy.data.pojo.LoginResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.exception.ApplicationException
import com.app.toothfairy.ui.auth.presenter.AuthPresenter
import com.app.toothfairy.ui.auth.viewContract.AuthViewContract
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.ProfileFragment
import com.app.toothfairy.ui.util.Parameter
import com.app.toothfairy.ui.viewmodel.AuthViewModel
import kotlinx.android.synthetic.main.fragment_signup.view.*
import java.io.IOException
import javax.inject.Inject

class SignupFragment : BaseFragment(), AuthViewContract {

    @Inject
    lateinit var validator: Validator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access and scoped to this fragment, so viewModelFactory must already be
     * injected by then.
     */
    private val authViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[AuthViewModel::class.java]
    }

    /**
     * Assigned in bindData; calling requestToCheckUserExists earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AuthPresenter

    /**
     * Holds the viewLifecycleOwner current when the signup observer was last registered; doSignUp
     * compares against it to avoid adding duplicate observers.
     */
    private var signUpObservedBy: LifecycleOwner? = null

    override fun createLayout(): Int {
        return R.layout.fragment_signup
    }

    companion object {
        fun newInstance(): SignupFragment {
            val fragment = SignupFragment()
            return fragment
        }
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        presenter = AuthPresenter(this, navigator)
        // Tapping the background layout dismisses the keyboard.
        view!!.findViewById<ConstraintLayout>(R.id.constraintSignUp).setOnClickListener { hideKeyBoard() }

    }

    override fun onError(message: String) {
        // A callback arriving after the view is destroyed is dropped, since there is nothing to
        // show the message on.
        if (view != null) showMessage(message)
    }

    override fun checkEmail(registrationResponse: CheckEmailResponse) {
        if (view != null) {
            val bundle = Bundle()
            // Passes the typed email and password to ProfileFragment under the keys "email" and
            // "password"; the response body itself is not read.
            bundle.putString("email", view!!.editTextEmailAddress.text.toString())
            bundle.putString("password", view!!.editTextPassword.text.toString())
            // With null-aware calls, a null from loadActivity means no bundle is added and nothing
            // starts.
            navigator
                    .loadActivity(IsolatedActivity::class.java, ProfileFragment::class.java)
                    ?.addBundle(bundle)
                    ?.start()
        }
    }

    override fun loginSuccess(loginResponse: LoginResponse) {
       }


    /**
     * Network failures get a fixed connectivity message; any other throwable shows its message, or
     * its description when it has none.
     */
    override fun failure(t: Throwable) {
        if (view != null) {
            if (t is IOException) {
                showSnackBar(getString(R.string.please_check_internet))
            } else {
                showSnackBar(t.message ?: t.toString())
            }
        }
    }

    override fun showInvalidErrorMessage(message: Int) {

    }

    /**
     * Checks run in order and the first failure throws ApplicationException, so only one message
     * is shown per call; for example, a filled email with an empty password stops at
     * enter_password and the later checks never run.
     */
    fun isValidate(): Boolean {
        try {
            validator.submit(view!!.editTextEmailAddress).checkEmpty().errorMessage(R.string.enter_email).check()
            validator.submit(view!!.editTextEmailAddress).checkValidEmail().errorMessage(R.string.enter_valid_email).check()
            validator.submit(view!!.editTextPassword).checkEmpty().errorMessage(R.string.enter_password).check()
            validator.submit(view!!.editTextPassword).checkMinDigits(6).errorMessage(R.string.enter_6_password).check()
            validator.submit(view!!.editTextConfirmPassword).checkEmpty().errorMessage(R.string.enter_confirm_password)
                .check()
            // The confirmation field must equal the password field's current text.
            validator.submit(view!!.editTextConfirmPassword)
                .matchString("${view!!.editTextPassword.text}").errorMessage(R.string.password_mismatch).check()
        } catch (exp: ApplicationException) {
            showMessage(exp.message)
            return false
        }
        return true
    }

    fun requestToCheckUserExists() {
        presenter.requestToCheckUserExists("${view!!.editTextEmailAddress.text}")
    }


    fun doSignUp() {
        val parameter = Parameter()
        parameter.email = "${view!!.editTextEmailAddress.text}"
        parameter.password = "${view!!.editTextPassword.text}"
        // The observer is registered once per view, before the first signUp call, so the result of
        // each request reaches it.
        if (signUpObservedBy !== viewLifecycleOwner) {
            signUpObservedBy = viewLifecycleOwner
            // A responseCode of 1 counts as success and opens ProfileFragment without a bundle;
            // any other code shows the server's message.
            authViewModel.signUpLiveData.observeOwner(this, { success ->
                println("Success...  " + success.responseCode)
                if (success.responseCode == 1) {
                    navigator
                        .loadActivity(IsolatedActivity::class.java, ProfileFragment::class.java)
                        ?.start()
                } else {
                    showMessage(success.message)
                }

            }, { throwable, body ->
                println(throwable.message)
                // Request errors reuse failure, so network errors get the connectivity message.
                failure(throwable)
                false
            })
        }
        // Each call sends a new request, and its result comes back through the observer registered
        // above.
        authViewModel.signUp(parameter)
    }

}
