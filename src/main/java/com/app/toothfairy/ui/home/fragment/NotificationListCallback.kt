/*
 * Handles the reply to one notification page request made by NotificationFragment. It first hides
 * whichever progress indicator the request showed, then branches on the code in the body. Code 200
 * switches between the list and the no-data text and appends results to the fragment's list. Code
 * 300 opens a session-expired dialog wired to SessionExpiredListener, and 400, 401 and 404 may
 * show an invalid-credentials message. View updates happen only while the fragment still has a
 * view; a failed call shows a snackbar.
 */
package com.app.toothfairy.ui.home.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Notification
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * fragment is internal so SessionExpiredListener can reach its session and navigator; offset tells
 * whether this reply is for the first page.
 */
class NotificationListCallback(internal val fragment: NotificationFragment, private val isLoader: Boolean, private val isProgress: Boolean, private val offset: Int) : Callback<Notification> {

    override fun onResponse(call: Call<Notification>, response: Response<Notification>) {
        // Hidden before the view check, so the dialog is dismissed even if the fragment's view is
        // already gone.
        if (isLoader) {
            fragment.navigator?.hideProgressDialog()
        }
        // A missing body, which Retrofit gives for non-successful HTTP statuses, or a destroyed
        // view skips all handling below.
        if (response.body() != null && fragment.view != null) {
            if (isProgress) {
                val imageViewBack =
                    fragment.view?.findViewById<LinearLayout>(R.id.progressBottom)
                imageViewBack?.visibility = View.GONE
            }
            if (response.body()!!.code == 200){
                // The server marks an empty tray with a first result carrying this exact text, and
                // result[0] requires at least one item. On the first page it hides the list and
                // shows the no-data text.
                if (response.body()!!.result[0].message=="notification tray is empty"&&offset==0){
                    val linearLayoutCompat=
                        fragment.view?.findViewById<LinearLayoutCompat>(R.id.linear)
                    linearLayoutCompat?.visibility = View.GONE

                    val textViewNoData=
                        fragment.view?.findViewById<AppCompatTextView>(R.id.textViewNoData)
                    textViewNoData?.visibility = View.VISIBLE
                }
                else if (offset==0){
                    val linearLayoutCompat=
                        fragment.view?.findViewById<LinearLayoutCompat>(R.id.linear)
                    linearLayoutCompat?.visibility = View.VISIBLE

                    val textViewNoData=
                        fragment.view?.findViewById<AppCompatTextView>(R.id.textViewNoData)
                    textViewNoData?.visibility = View.GONE
                    if (response.body()!!.result[0].message!="notification tray is empty"){
                    fragment.notificationList.addAll(response.body()!!.result)
                    fragment.notificationAdapter.items = fragment.notificationList!!
                    fragment.notificationAdapter.notifyDataSetChanged()}
                }
                else{
                    val linearLayoutCompat=
                        fragment.view?.findViewById<LinearLayoutCompat>(R.id.linear)
                    linearLayoutCompat?.visibility = View.VISIBLE

                    val textViewNoData=
                        fragment.view?.findViewById<AppCompatTextView>(R.id.textViewNoData)
                    textViewNoData?.visibility = View.GONE
                    if (response.body()!!.result[0].message!="notification tray is empty") {
                        fragment.notificationList.addAll(response.body()!!.result)
                        fragment.notificationAdapter.items = fragment.notificationList!!
                        fragment.notificationAdapter.notifyDataSetChanged()
                    }
                }
            }
            else if (response.body()!!.code == 300) {
                val dialog = LogOutDialog()
                dialog.isCancelable = false
                val msg = fragment.getString(R.string.session_expire_logout)
                dialog.setMessages(msg)
                dialog.setcallBack(SessionExpiredListener(this, dialog))
                dialog.show(fragment.childFragmentManager, "")
            } else if (response.body()!!.code == 400) {
                // Only this exact text, trailing space included, shows the message; any other 400
                // reply is ignored silently.
                if (response.body()!!.message == "no users exits with provided email id ")
                    fragment.showMessage("Invalid credentials")
            } else if (response.body()!!.code == 401 || response.body()!!.code == 404) {
                fragment.showMessage("Invalid credentials")
            }

        }
    }

    /**
     * Hides the dialog in every case, including page requests that only showed the bottom bar.
     */
    override fun onFailure(call: Call<Notification>, t: Throwable) {
        fragment.navigator?.hideProgressDialog()
        if (fragment.view != null) {
            if (isProgress) {
                val imageViewBack =
                    fragment.view?.findViewById<LinearLayout>(R.id.progressBottom)
                imageViewBack?.visibility = View.GONE
            }
            // IOException covers connection problems; any other error shows its message, or its
            // string form when the message is null.
            if (t is IOException) {
                fragment.showSnackBar(fragment.getString(R.string.please_check_internet))
            } else {
                fragment.showSnackBar(t.message ?: t.toString())
            }
        }
    }
}
