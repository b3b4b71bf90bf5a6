/*
 * Shows a full-screen rating dialog after a call and talks to the server about that call. When
 * bound, it reads the call duration from its arguments, shows the dialog with the patient's
 * greeting, the dentist's name and the duration, and at once posts the duration for the current
 * booking. Pressing Rate Now posts the star rating with a progress spinner, then dismisses the
 * dialog and restarts HomeActivity as the only activity. Both requests read the shared session
 * user, so it must be set before binding.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.AddDurationResponse
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.rest.APIClient
import com.app.toothfairy.rest.ApiService
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.util.CustomProgressDialog
import com.google.gson.JsonObject
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RatingFragment : BaseFragment() {
    /**
     * Spinner shown while the rating request runs; it is created on first use and then reused.
     */
    var pDialog: CustomProgressDialog? = null
    /**
     * Rating popup; it is built only once, so later calls to showRatingPopup do nothing while it
     * exists.
     */
    var popupDialog: Dialog? = null
    /**
     * Call duration sent to the server and shown in the popup; bindData must set it before either
     * of them reads it.
     */
    var duration: String = ""
    override fun createLayout() = R.layout.fragment_rating

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * With no arguments the duration becomes "00:00:00"; with arguments but no "duration" key it
     * becomes the empty string.
     */
    override fun bindData() {
        if (arguments != null) {
            duration = arguments!!.getString("duration", "")
        } else {
            duration = "00:00:00"
        }
        // The popup is shown first, and the duration request then runs in the background while the
        // user picks a rating.
        showRatingPopup()
        requestToSendCallTime()
    }

    private fun showRatingPopup() {
        if (popupDialog == null) {
            popupDialog = Dialog(context!!)
            // The custom background drawable replaces the dialog window's default one.
            popupDialog?.window!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.bg_light_white
                )
            )
            popupDialog?.setContentView(R.layout.custom_rating_dialog)
            val window: Window? = popupDialog?.window
            val textViewGreeting =
                popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewGreeting)
            val textViewSummary = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewSubtext)
            val textViewRateNow = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewRateNow)
            val textViewDuration = popupDialog!!.findViewById<AppCompatTextView>(R.id.textViewDuration)
            val ratingBar = popupDialog!!.findViewById<RatingBar>(R.id.ratingBar)
            textViewDuration.text = duration
            // The greeting is always set, but the summary line keeps its layout text when the
            // connected dentist is missing or has an empty name.
            textViewGreeting.text = "Hello, ${session.user!!.firstName}"
            if (session.user!!.dictConnectedDentist?.name != null && session.user!!.dictConnectedDentist?.name != "") {
                // Strip an existing "Dr." prefix so the title is not doubled
                if (session.user!!.dictConnectedDentist!!.name!!.startsWith("dr.", ignoreCase = true)) {
                    // removeRange(0, 3) drops the first three characters, so a name stored as
                    // "dr.Name" is shown as "Dr. Name".
                    textViewSummary.text =
                        "Here’s your summary with Dr. ${session.user!!.dictConnectedDentist!!.name!!.removeRange(0, 3)}"
                } else {
                    textViewSummary.text =
                        "Here’s your summary with Dr. ${session.user!!.dictConnectedDentist!!.name}"
                }
            }
            textViewRateNow.setOnClickListener {
                // The rating is sent as the float's text, for example 4.5 stars gives "4.5" and no
                // stars gives "0.0".
                requestToRateDentist(ratingBar.rating.toString())
            }

            // The back key and outside taps cannot close the popup, so it closes only through
            // jumpToHome after the rating request returns.
            popupDialog!!.setCancelable(false)
            val layoutParams = WindowManager.LayoutParams()
            // The window's current attributes are copied first, so only width and height change
            // and the other window settings stay.
            layoutParams.copyFrom(window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            window.setGravity(Gravity.CENTER_VERTICAL)
            popupDialog!!.show()
        }
    }

    private fun requestToSendCallTime() {

        val jsonBody = JsonObject()
        // The booking id and the optional dentist id come from the session user, whose user must
        // not be null here.
        jsonBody.addProperty("bid", session.user!!.currentBookingId)
        jsonBody.addProperty("call_duration", duration)
        jsonBody.addProperty("cancel_by_user", "")
        if (session.user!!.dictConnectedDentist != null) {
            jsonBody.addProperty("did", session.user!!.dictConnectedDentist!!.uid)
        }
        val currentAppointmentId = session.user!!.currentAppointmentId
        // The appointment id is added when it is null or non-zero, so a zero id is the only value
        // left out of the body.
        if (currentAppointmentId == null || currentAppointmentId.toInt() != 0) jsonBody.addProperty(
            "appointment_id",
            session.user!!.currentAppointmentId
        )
        val api = APIClient.getClient().create(ApiService::class.java)
        api.requestToSendcallTime(session.userSession, jsonBody)
            .enqueue(object : Callback<AddDurationResponse> {
                override fun onResponse(
                    call: Call<AddDurationResponse>,
                    response: Response<AddDurationResponse>
                ) {
                    // A reply is read only while the fragment still has a view, and nothing
                    // further is done with its code.
                    if (response.body() != null && view != null) {
                        response.body()!!.code
                    }

                }

                override fun onFailure(call: Call<AddDurationResponse>, t: Throwable) {
                    navigator.hideProgressDialog()
                    if (view != null) {
                        // An IOException means the request never reached the server, so a
                        // connectivity message is shown instead of the raw error text.
                        if (t is IOException) {
                            showSnackBar(getString(R.string.please_check_internet))
                        } else {
                            showSnackBar(t.message ?: t.toString())
                        }
                    }
                }
            })
    }

    private fun requestToRateDentist(rating: String) {
        // The spinner stays up until either callback hides it.
        showDialog()
        val jsonBody = JsonObject()
        if (session.user!!.dictConnectedDentist != null) {
            jsonBody.addProperty("did", session.user!!.dictConnectedDentist!!.uid)
        }
        jsonBody.addProperty("uid", session.user!!.uid)
        jsonBody.addProperty("bid", session.user!!.currentBookingId)
        jsonBody.addProperty("rating", rating)
        val api = APIClient.getClient().create(ApiService::class.java)
        api.requestToRateDentist(session.userSession, jsonBody)
            .enqueue(object : Callback<AddDurationResponse> {
                override fun onResponse(
                    call: Call<AddDurationResponse>,
                    response: Response<AddDurationResponse>
                ) {
                    hideDialog()
                    if (response.body() != null && view != null) {
                        val statusCode = response.body()!!.code
                        // A reply of 201 and any other code in the body both lead home, so the
                        // rating flow always ends there once a body arrives.
                        if (statusCode == 201) {
                            jumpToHome()
                        } else {
                            jumpToHome()
                        }
                    } else {
                        // This message appears when the body is null or the view is gone, and the
                        // popup then stays open.
                        showMessage("Status Code Other Then 201 or 200.")
                    }
                }

                override fun onFailure(call: Call<AddDurationResponse>, t: Throwable) {
                    // The navigator's progress dialog and this fragment's own spinner are both
                    // hidden.
                    navigator.hideProgressDialog()
                    hideDialog()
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

    private fun showDialog() {
        if (pDialog == null) {
            pDialog = CustomProgressDialog(context!!)
        }
        // Any exception from show is swallowed, so a failed spinner never stops the rating
        // request.
        if (!pDialog!!.isShowing) try {
            pDialog!!.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Dismiss errors are swallowed, so hiding is a no-op when no spinner exists or it is already
     * closed.
     */
    private fun hideDialog() {
        if (pDialog != null) {
            if (pDialog!!.isShowing) {
                try {
                    pDialog!!.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }



    private fun jumpToHome() {
        popupDialog?.dismiss()
        // byFinishingAll clears the back stack, so returning from home cannot reopen this screen.
        navigator.loadActivity(HomeActivity::class.java)?.byFinishingAll()?.start()
    }

    /**
     * For API 19 and 20 it uses the translucent-status flag, while from API 21 it clears that flag
     * and colors the status bar directly instead.
     */
    fun doTransparentStatusBar(
        isTransparent: Boolean,
        activity: Activity
    ) {
        if (isTransparent) {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw beneath the status bar
                // without insets changing as bars show or hide.
                activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
                activity.window.statusBarColor = Color.TRANSPARENT
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            }
            if (Build.VERSION.SDK_INT >= 19) {
                activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
                activity.window.statusBarColor = Color.WHITE
                // This assignment replaces the flags set just above, so on API 21 and up only the
                // light-status-bar flag stays and the status icons turn dark on the white bar.
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * The flag bits are set with OR or cleared with AND-NOT, then written back to the window, so
     * the other flags are left as they were.
     */
    fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            // For example, flags 0b0110 with bits 0b0100 switched off gives 0b0110 and 0b1011,
            // which is 0b0010.
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }
}
