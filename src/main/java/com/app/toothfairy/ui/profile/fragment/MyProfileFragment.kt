/*
 * Shows the signed-in user's profile screen from session.user: the name, the photo, a "profile not
 * complete" prompt and an email-verification resend area. bindData wires the click handlers and
 * then calls setData, which fills the views. When the email is unverified, setData also starts a
 * background check that writes the server's flag back into session.user without redrawing. Taps go
 * through navigator; three screens open in IsolatedActivity with request codes 11, 21 and 31, and
 * onActivityResult redraws through setData when any of them returns. On back press, a
 * HomePageFragment handed over through homeInstance is refreshed first.
 */
package com.app.toothfairy.ui.profile.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.SendVerificationLinkResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.fragment.EditProfileFragment
import com.app.toothfairy.ui.home.fragment.HealthHistoryFragment
import com.app.toothfairy.ui.home.fragment.HomePageFragment
import com.app.toothfairy.ui.home.fragment.ImageFullScreenFragment
import com.app.toothfairy.ui.home.fragment.SettingFragment
import com.app.toothfairy.ui.home.fragment.UserPlanFragment
import com.app.toothfairy.ui.util.Common
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class MyProfileFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set only through homeInstance; while it stays null, a back press skips the home refresh and
     * only runs the default handling.
     */
    var homePageFragment: HomePageFragment? = null

    override fun createLayout(): Int {
        return R.layout.fragment_my_profile
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Both steps call requireView, so this must run only after the fragment's view exists.
     */
    override fun bindData() {
        setOnclickListener()
        setData()
    }

    private fun setData() {
        // session.user must be non-null here; the !! throws otherwise, and the same holds for
        // every later session.user!! in this class.
        var user = session.user!!
        requireView().findViewById<AppCompatTextView>(R.id.textViewNameDentist).text = user.firstName
        // The profile counts as complete only when all four conditions hold, so a verified user
        // with a name and history but an empty image still sees the prompt.
        if (user.firstName != null && user.history_updated == 1 && user.image != null && user.image != "" && user.emailVerified == 1) {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileNotComplete).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textViewProfileNotComplete).visibility = View.VISIBLE
        }
        val requestOptions = RequestOptions()
        // CenterCrop runs before RoundedCorners, so the 30-pixel corner radius is applied to the
        // already cropped square of the photo.
        requestOptions.transform(CenterCrop(), RoundedCorners(30))
        var isImage = false
        if (session.user!!.image != "" && session.user!!.image != null) {
            // The image field holds a name relative to the server; for example, "a.jpg" becomes
            // dynamicURL followed by "/static/a.jpg".
            val fullImageUrl = Common.dynamicURL + "/static/" + session.user!!.image
            Glide.with(context!!).load(fullImageUrl).apply(requestOptions).into(requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile))
            requireView().findViewById<AppCompatImageView>(R.id.imageViewInfo).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewIconLogo).visibility = View.GONE
            isImage = true
        }
        // setData runs again after activity results, so the placeholder icons must be set visible
        // here as well as hidden above; otherwise a removed photo would leave them hidden.
        if (!isImage) {
            requireView().findViewById<AppCompatImageView>(R.id.imageViewInfo).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageViewIconLogo).visibility = View.VISIBLE
        }
        session.user!!.emailVerified
        // The resend area stays visible while unverified. checkEmailVerification only updates the
        // session, so a newly verified flag hides this area on the next setData run, such as after
        // an activity result.
        if (session.user!!.emailVerified == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.constraintResend).visibility = View.GONE
        } else {
            checkEmailVerification()
            requireView().findViewById<ConstraintLayout>(R.id.constraintResend).visibility = View.VISIBLE
        }
    }

    private fun setOnclickListener() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewSetting).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.cardViewMedical).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.cardViewDetails).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.cardViewPaymentPlan).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewProfileNotComplete).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewProfile).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.cardViewResend).setOnClickListener(this)
    }

    /**
     * A null view throws on the !! here.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imageViewBack -> navigator.goBack()
            R.id.imageViewSetting -> navigator.load(SettingFragment::class.java).add(true)
            // Request codes 21, 11 and 31 are the same values that onActivityResult tests before
            // redrawing.
            R.id.cardViewDetails -> navigator.loadActivity(IsolatedActivity::class.java, EditProfileFragment::class.java)?.forResult(21)?.start()
            R.id.cardViewMedical -> navigator.loadActivity(IsolatedActivity::class.java, HealthHistoryFragment::class.java)?.forResult(11)?.start()
            R.id.cardViewPaymentPlan -> navigator.loadActivity(IsolatedActivity::class.java, UserPlanFragment::class.java)?.forResult(31)?.start()
            R.id.textViewProfileNotComplete -> showUserPopup()
            // With no image set, the tap is ignored and nothing opens.
            R.id.imageViewProfile -> if (session.user!!.image != null && session.user!!.image != "") navigator.load(ImageFullScreenFragment::class.java).add(true)
            R.id.cardViewResend -> {
                // This reads the session flag, which checkEmailVerification may have set to 1
                // since the last draw, so a still-visible resend button can answer that the email
                // is already verified.
                if (session.user!!.emailVerified == 1) {
                    showMessage("Your email is already verified.")
                } else {
                    requestToSendVerificationLink()
                }
            }
        }
    }

    /**
     * The dialog repeats setData's four completeness tests, showing one tick image for each
     * condition that is met: image, history, email and name.
     */
    private fun showUserPopup() {
        val dialog = Dialog(context!!)
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_profile_dialog)
        val window = dialog.window
        val imageViewClick1 = dialog.findViewById<AppCompatImageView>(R.id.imageViewClick1)
        val imageViewClick2 = dialog.findViewById<AppCompatImageView>(R.id.imageViewClick2)
        val imageViewClick3 = dialog.findViewById<AppCompatImageView>(R.id.imageViewClick3)
        val imageViewClick4 = dialog.findViewById<AppCompatImageView>(R.id.imageViewClick4)
        val user = session.user!!
        if (user.emailVerified == 1) {
            imageViewClick3.visibility = View.VISIBLE
        } else {
            imageViewClick3.visibility = View.GONE
        }
        if (user.history_updated == 1) {
            imageViewClick2.visibility = View.VISIBLE
        } else {
            imageViewClick2.visibility = View.GONE
        }
        if (user.firstName != null) {
            imageViewClick4.visibility = View.VISIBLE
        } else {
            imageViewClick4.visibility = View.GONE
        }
        if (user.image != null && user.image != "") {
            imageViewClick1.visibility = View.VISIBLE
        } else {
            imageViewClick1.visibility = View.GONE
        }

        val textViewClose = dialog.findViewById<AppCompatTextView>(R.id.textViewClose)
        textViewClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        val layoutParams = WindowManager.LayoutParams()
        // copyFrom keeps the window's current attributes, so only the width and height below
        // change.
        layoutParams.copyFrom(window!!.attributes)
        // The dialog takes 90% of the screen width; for example, 1080 px gives 972 px.
        layoutParams.width = (context!!.resources.displayMetrics.widthPixels * 0.90).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes are applied before show so that the dialog first appears at this size.
        window.attributes = layoutParams
        dialog.show()
    }

    private fun requestToSendVerificationLink() {
        // Every path through both callbacks below hides this progress dialog, including the early
        // return for a destroyed view.
        navigator.showProgressDialog()
        val apiInterface: ApiService = APIClient.getClient().create<ApiService>(ApiService::class.java)
        val user = session.user!!
        // The call sends the session token with the user's email, first name and uid, and enqueue
        // runs it off the main thread with callbacks back on it.
        val call: Call<SendVerificationLinkResponse> = apiInterface.requestToSendVerificationLink(session.userSession, user.email, user.firstName, user.uid)
        call.enqueue(object : Callback<SendVerificationLinkResponse> {
            override fun onResponse(call: Call<SendVerificationLinkResponse>, response: Response<SendVerificationLinkResponse>) {
                // A null body covers non-success HTTP replies, so those and a destroyed view both
                // end here with the generic message.
                if (response.body() == null || view == null) {
                    navigator.hideProgressDialog()
                    showMessage("Status Code Other Then 201 or 200.")
                } else {
                    navigator.hideProgressDialog()
                    // Only a body code of 200 produces the confirmation; any other code closes the
                    // dialog without a message.
                    if (response.body()!!.code == 200) {
                        showMessage("Account verification link has been sent to your registered email .")
                    }
                }
            }

            override fun onFailure(call: Call<SendVerificationLinkResponse>, t: Throwable) {
                navigator.hideProgressDialog()
                // An IOException means the request never got a reply, such as no network, so the
                // fixed internet hint is shown; other errors show their message, or their toString
                // when the message is null.
                if (view == null) return else if (t is IOException) {
                    showSnackBar(getString(R.string.please_check_internet))
                } else {
                    showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    /**
     * No progress dialog is shown, since this check runs quietly while the screen is already
     * displayed.
     */
    private fun checkEmailVerification() {
        val apiInterface: ApiService = APIClient.getClient().create<ApiService>(ApiService::class.java)
        val user = session.user!!
        val call: Call<CheckEmailVerification> = apiInterface.checkEmailVerification(session.userSession, user.uid)
        call.enqueue(object : Callback<CheckEmailVerification> {
            override fun onResponse(call: Call<CheckEmailVerification>, response: Response<CheckEmailVerification>) {
                if (response.body() == null || view == null) showMessage("Status Code Other Then 201 or 200.") else {
                    if (response.body()!!.code == 200) {
                        // Only a body code of 200 copies the server's flag; the views are not
                        // redrawn here, so they change on the next setData run.
                        session.user!!.emailVerified = response.body()!!.emailVerified
                    }
                }
            }

            override fun onFailure(call: Call<CheckEmailVerification>, t: Throwable) {
                if (view == null) return else if (t is IOException) {
                    showSnackBar(getString(R.string.please_check_internet))
                } else {
                    showSnackBar(t.message ?: t.toString())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The redraw happens for any of the three codes whatever the resultCode is, so a cancelled
        // edit also resets the card backgrounds and re-reads the session.
        if (requestCode == 11 || requestCode == 21 || requestCode == 31) {
            requireView().findViewById<AppCompatTextView>(R.id.cardViewMedical).setBackgroundResource(R.drawable.cardview_bg)
            requireView().findViewById<AppCompatTextView>(R.id.cardViewDetails).setBackgroundResource(R.drawable.cardview_bg)
            requireView().findViewById<AppCompatTextView>(R.id.cardViewPaymentPlan).setBackgroundResource(R.drawable.cardview_bg)
            requireView().findViewById<AppCompatTextView>(R.id.cardViewResend).setBackgroundResource(R.drawable.cardview_bg)
            setData()
        }
    }

    fun homeInstance(fragment: HomePageFragment) {
        this.homePageFragment = fragment
    }

    override fun onBackActionPerform(): Boolean {
        if (homePageFragment != null) {
            // The home screen re-reads its data before leaving, so changes made from this profile
            // screen show there.
            homePageFragment!!.setData()
        }
        return super.onBackActionPerform()
    }
}
