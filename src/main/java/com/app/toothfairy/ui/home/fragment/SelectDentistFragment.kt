/*
 * Shows two payment plans, single and annual, in a two-column grid and stores the user's choice on
 * session.user as "free" or "annual". The "selectedIndex" argument decides which plan starts
 * selected. An online indicator is shown or hidden from session.user.onlineCount at bind time and
 * from socket count updates, which arrive only between onResume and onPause. Clicks open info
 * dialogs, go back, open BookAppointmentFragment with this fragment passed in, or ask for fine
 * location permission before opening ChooseDentistNearYouFragment. fromBack re-reads the stored
 * count and re-attaches the socket listener one second later.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.SubPaymentPlan
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.SubPaymentPlanAdapter
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.socket.SocketManager
import kotlinx.android.synthetic.main.fragment_select_dentist.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher uses this annotation to generate openCameraWithPermissionCheck and the
 * two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class SelectDentistFragment : BaseFragment(), View.OnClickListener, SubPaymentPlanAdapter.SubPaymentPlanCallback, SocketManager.SocketListener {
    override fun createLayout() = R.layout.fragment_select_dentist
    lateinit var subPaymentplan: ArrayList<SubPaymentPlan>
    lateinit var subPaymentPlanAdapter: SubPaymentPlanAdapter
    /**
     * 0 preselects the single plan and seeds "free". Any other value preselects the annual plan
     * and seeds "annual".
     */
    var selectedIndex = 0
    /**
     * Holds the last known online dentist count. It is set to 0 whenever the count is null or
     * zero.
     */
    var availableDentistCount: Int = 0

    var comingFromWaitingScreen : Boolean = false
    /**
     * Chooses how the back button leaves this screen.
     */
    var isFromCallWaiting = false

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        arguments!!.getInt("selectedIndex")
        selectedIndex = arguments!!.getInt("selectedIndex")
        // When the key is absent the field keeps its default of false.
        if (arguments!!.containsKey("isFromCallWaiting")) {
            isFromCallWaiting = arguments!!.getBoolean("isFromCallWaiting",false)
        }
        textViewTitle.text = getString(R.string.select_dentist)
        setOnClickListener()
        subPaymentplan = ArrayList()
        // Both branches build the same two plans; only isSelect differs. The ids "11" and "21" are
        // the values onClick(paymentPlan) checks.
        if(selectedIndex == 0){
            subPaymentplan.add(
                SubPaymentPlan(
                    id = "11",
                    plan_type = "Single Plan",
                    title = "£25/consultation",
                    logo = R.drawable.ic_tick_inside_circle,
                    amount = "Single Use",
                    isSelect = true
                )
            )
            subPaymentplan.add(
                SubPaymentPlan(
                    id = "21",
                    plan_type = "Annual Plan",
                    title = "£5/month^",
                    logo = R.drawable.ic_calendar_with_spring_binder_and_date_blocks,
                    amount = "Multi Use",
                    isSelect = false
                )
            )
        }else{
            subPaymentplan.add(
                SubPaymentPlan(
                    id = "11",
                    plan_type = "Single Plan",
                    title = "£25/consultation",
                    logo = R.drawable.ic_tick_inside_circle,
                    amount = "Single Use",
                    isSelect = false
                )
            )
            subPaymentplan.add(
                SubPaymentPlan(
                    id = "21",
                    plan_type = "Annual Plan",
                    title = "£5/month^",
                    logo = R.drawable.ic_calendar_with_spring_binder_and_date_blocks,
                    amount = "Multi Use",
                    isSelect = true
                )
            )
        }
        // Passing this as the callback routes plan taps to onClick(paymentPlan).
        subPaymentPlanAdapter = SubPaymentPlanAdapter(context!!, this, session)
        recyclerViewPlan.layoutManager =
            GridLayoutManager(recyclerViewPlan.context, 2)
        recyclerViewPlan.adapter = subPaymentPlanAdapter
        subPaymentPlanAdapter.items = subPaymentplan
        // A null count passes this check and is then handled by the inner else. For example, null
        // hides the indicator with count 0, 0 hides it with count 0, and 3 shows it with count 3.
        if (session.user!!.onlineCount == null || session.user!!.onlineCount != 0) {
            if (session.user!!.onlineCount != null) {
                availableDentistCount = session.user!!.onlineCount!!
                // The ?. skips the update if the synthetic view lookup yields null.
                requireActivity().runOnUiThread {
                    textViewOnline?.visibility = View.VISIBLE
                }
            } else {
                requireActivity().runOnUiThread {
                    textViewOnline?.visibility = View.GONE
                }
                availableDentistCount = 0
            }
        }else{
            availableDentistCount = 0
            requireActivity().runOnUiThread {
                textViewOnline?.visibility = View.GONE
            }
        }

        // Seeds the session plan to match the preselected item, so it has a value even if the user
        // never taps a plan.
        if(selectedIndex == 0){
            session.user!!.userSelectedPlan = "free"
        }else{
            session.user!!.userSelectedPlan = "annual"
        }
    }

    private fun setOnClickListener() {
        imageViewBack.setOnClickListener(this)
        textViewBookDentist.setOnClickListener(this)
        textViewFindDentist.setOnClickListener(this)
        imageViewInfoBook.setOnClickListener(this)
        imageViewInfoFind.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // view!! throws if the listener is called with null.
        when (view!!.id) {
            R.id.imageViewInfoBook -> {
                showInfoPopup(
                    "Toothfairy dentist",
                    "This option is suitable if you need to see any dentist as soon as possible. Tooth Fairy dentists are screened before joining our platform.\n\nLive bookings or specific times available* \n\n" +
                            "*Live bookings - you will be connected with the first available dentist. \n\n" +
                            "*Specific times - dentists will be notified of your video consultation request and able to accept."
                )
            }
            R.id.imageViewInfoFind -> {
                showInfoPopup(
                    "Specific dentist",
                    "This option is suitable if you wish to see a particular dentist on our platform.\n\nLive bookings or specific times available* \n\n" +
                            "*Live bookings - if your specific dentist is online, you will be able to consult live. \n\n" +
                            "*Specific times - the specific dentist will be notified of your video consultation request and able to accept. \n\nIf you cannot find your specific dentist, or your dentist is not available to accept your booking, you can always consider seeing our pre-screened Tooth Fairy dentists."
                )
            }
            R.id.imageViewBack -> {
                // Coming from call waiting, the back button restarts HomeActivity and finishes
                // every other activity instead of popping this fragment.
                if(isFromCallWaiting){
                    navigator.loadActivity(HomeActivity::class.java)
                        ?.byFinishingAll()
                        ?.start()
                }else{
                    navigator.goBack()
                }
            }
            R.id.textViewBookDentist -> {
                // The passData hook hands this fragment instance to BookAppointmentFragment before
                // it is added.
                navigator.load(BookAppointmentFragment::class.java)
                    .hasData(object : Passable<BookAppointmentFragment> {
                        override fun passData(t: BookAppointmentFragment) {
                            t.selectInstance(this@SelectDentistFragment)
                        }
                    })?.add(true)
            }
            R.id.textViewFindDentist -> {
                // The generated helper calls openCamera once ACCESS_FINE_LOCATION is granted.
                // Otherwise it requests the permission, and the result arrives through
                // onRequestPermissionsResult.
                openCameraWithPermissionCheck()
            }
        }
    }

    @NeedsPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    fun openCamera() {
        // Runs only after ACCESS_FINE_LOCATION is granted. It adds the nearby-dentist screen on
        // top of this one.
        navigator.load(ChooseDentistNearYouFragment::class.java).add(true)
    }

    @OnPermissionDenied(android.Manifest.permission.ACCESS_FINE_LOCATION)
    fun onDeniedCamera() {
        Toast.makeText(activity!!, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs after the user has chosen never to be asked again. The system prompt will not show, so
     * the dialog offers the app settings instead.
     */
    @OnNeverAskAgain(android.Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNeverAskCamera() {
        AlertDialog.Builder(activity)
            .setMessage("You need to allow access to the permissions")
            .setPositiveButton("Allow") { dialog, which ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A "package" URI with this app's package name makes the settings intent open this
                // app's details page.
                val uri = Uri.fromParts(
                    "package",
                    activity!!.packageName, null
                )
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton("Deny") { dialog, which ->

            }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated dispatcher, which calls openCamera, onDeniedCamera or
        // onNeverAskCamera depending on the grant results.
        onRequestPermissionsResult(requestCode, grantResults)

    }

    override fun onResume() {
        super.onResume()
        // Listens for socket events only while resumed, which pairs with the clearing in onPause.
        App.socketManager?.setSocketListener(this, this)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener stops count updates from reaching this fragment while it is
        // paused.
        App.socketManager?.setSocketListener(null, null)
    }

    override fun onClick(paymentPlan: SubPaymentPlan) {
        // Id "11" maps to "free", and every other id maps to "annual". Tapping the annual item, id
        // "21", sets "annual".
        if(paymentPlan.id=="11"){
            session.user!!.userSelectedPlan = "free"
        }else{
            session.user!!.userSelectedPlan = "annual"
        }
    }

    /**
     * Stores the count both here and in session.user.onlineCount, so bindData and fromBack can
     * read it later. UI changes go through runOnUiThread so this callback can run on any thread.
     */
    override fun onlineDentistCount(availableDentistCount: Int) {
        if (availableDentistCount == 0) {
            this.availableDentistCount = 0
            session.user!!.onlineCount = availableDentistCount
            requireActivity().runOnUiThread {
                textViewOnline?.visibility = View.GONE
            }
        } else {
            this.availableDentistCount = availableDentistCount
            session.user!!.onlineCount = availableDentistCount
            requireActivity().runOnUiThread {
                textViewOnline?.visibility = View.VISIBLE
            }
        }

    }


    private fun showInfoPopup(
        title: String?,
        txt1: String?

    ) {
        // The transparent window background lets the dialog layout draw its own shape.
        val dialog = Dialog(context!!)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_info_dialog_5)
        val window: Window? = dialog.window
        val textViewTitle = dialog.findViewById<AppCompatTextView>(R.id.textViewTitle)
        val textView1 = dialog.findViewById<AppCompatTextView>(R.id.textView1)
        textViewTitle.text = title
        textView1.text = txt1

        val wlp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        wlp.copyFrom(window!!.attributes)
        // The dialog takes 95% of the screen width. On a 1080 px wide display that is 1026 px,
        // with the height wrapping the content.
        wlp.width = (context!!.resources.displayMetrics.widthPixels * 0.95).toInt()
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp

        dialog.show()


    }

    /**
     * Repeats bindData's count branches against the current session value, refreshing
     * availableDentistCount and the indicator.
     */
    fun fromBack() {
        if (session.user!!.onlineCount == null || session.user!!.onlineCount != 0) {
            if (session.user!!.onlineCount != null) {
                availableDentistCount = session.user!!.onlineCount!!
                requireActivity().runOnUiThread {
                    textViewOnline?.visibility = View.VISIBLE
                }
            } else {
                availableDentistCount = 0
                requireActivity().runOnUiThread {
                    textViewOnline?.visibility = View.GONE
                }
            }
        }else{
            availableDentistCount = 0
            requireActivity().runOnUiThread {
                textViewOnline?.visibility = View.GONE
            }
        }
        // Listen to the socket again shortly after returning to this screen
        Handler().postDelayed({
            // The isResumed check keeps a fragment that was paused during the one-second delay
            // from re-registering, which would undo the clearing in onPause.
            if (isResumed) App.socketManager?.setSocketListener(this,this)
        },1000)
    }

}
