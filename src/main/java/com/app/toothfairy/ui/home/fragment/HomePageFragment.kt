/*
 * Drives the signed-in home screen: it checks the stored session, downgrades an expired paid plan,
 * greets the user and keeps a red notification dot and an appointment call banner in step with
 * server data. The session user read from `session` is the shared state here: bindData, setData
 * and the presenter callbacks each read it and write it back. Taps either go straight to another
 * screen or first pass a profile-completeness check, and camera and map actions first go through
 * runtime permission checks. Presenter results come back through the HomeViewContract overrides
 * near the end, and each one updates the session and toggles views.
 */
package com.app.toothfairy.ui.home.fragment

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Card
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.HomeCards
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.Upcoming
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.HomeAdapter
import com.app.toothfairy.ui.home.presenter.HomePresenter
import com.app.toothfairy.ui.home.viewContract.HomeViewContract
import com.app.toothfairy.ui.imagecapture.UpperTeethIntroFragment
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.Utility
import com.google.gson.JsonObject

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class HomePageFragment : BaseFragment(), View.OnClickListener, HomeAdapter.HomeClick, HomeViewContract {
    /**
     * Filled only in getAppointmentSuccess when the first upcoming booking is inside its call
     * window, and copied into the session user as userCurrentPaymentId.
     */
    var userPaymentId = 0

    /**
     * Holds the local "yyyy-MM-dd HH:mm:ss" form of the first accepted booking, which is parsed
     * again to measure how far away the call is.
     */
    var appointmentTime = ""
    /**
     * Dentist id of the in-window booking, mirrored into the session as dentistIdForFutureCall.
     */
    var dentistIdForFutureBooking = ""
    lateinit var presenter: HomePresenter
    /**
     * Assigned only when the appointment response has at least one upcoming booking; until then it
     * is uninitialized and must not be read.
     */
    lateinit var arrUpcomingBooking: ArrayList<Upcoming>
    var appointmentId = 0

    /**
     * Built in setUpHomeItems with the four home cards; the order of homeItems there sets the
     * positions that onHomeItemClick maps to screens.
     */
    lateinit var homeCardListAdapter: HomeAdapter
    lateinit var homeItems: ArrayList<HomeCards>
    var dentistName: String = ""


    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * The presenter has to exist before bindData runs, because bindData sends requests through it
     * straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HomePresenter(
            this, navigator
        )
        // A missing notification preference counts as on. setData reads this value to decide
        // whether to register the push token.
        if (session.user!!.isNotificationOn == null) {
            session.user!!.isNotificationOn = true
        }
    }

    /**
     * Runs the home setup in a fixed order. The session check comes first, because every later
     * step reads session.user with `!!`. The plan-expiry check and the saved-card request go next,
     * then the click listeners, the greeting, the notification dot and the home cards.
     */
    override fun bindData() {

        // A blank userSession means nobody is signed in, so the else branch sends the user to
        // authentication.
        if (session != null && session.userSession != null && session.userSession != "") {
            if (session.user!!.renewable_date != null && session.user!!.renewable_date != "") {
                // The server timestamp loses its ISO "T" and "Z" markers, so "…T10:00:00.000Z"
                // becomes "… 10:00:00.000". Then it is turned into local time.
                val dateConvert = session.user!!.renewable_date.toString()
                    .replace("Z", "")
                    .replace("T", " ")
                val dateString = AppHelper.dateTimeConvertServerToLocal(
                    dateConvert,
                    "yyyy-MM-dd HH:mm:ss.sss", "yyyy-MM-dd HH:mm:ss.sss"
                )
                if (dateString != "" && dateString != null) {
                    val simpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.getDefault())
                    // The parse result is compared with the current time. A renewable date that is
                    // already past means the plan has lapsed.
                    val conDate = simpleDateFormat.parse(dateString)
                    // The paid plan has expired: downgrade the user to the free plan
                    if (Date().compareTo(conDate) > 0) {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("uid", session.userId)
                        presenter.requestToUpdateUserPlan(session.userSession, jsonObject)
                        val userSession = session.user!!
                        // Local downgrade that runs alongside the server request. Clearing
                        // renewable_date also keeps the next bindData from sending the downgrade
                        // again.
                        userSession.userType = "free"
                        userSession.credit = 0
                        userSession.renewable_date = ""
                        session.user = userSession
                    }
                }
            }
        } else {
            // Clears the back stack and returns at once, so none of the view setup below runs
            // without a session.
            navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()
            return
        }
        // Saved cards are requested on every bindData that has a valid session.
        val jsonObject = JsonObject()
        jsonObject.addProperty("uid", session.userId)
        presenter.requestToGetSavedCards(session.userSession, jsonObject)

        // setOnClickListeners and setData call requireView, so bindData must run only after the
        // fragment's view exists.
        setOnClickListeners()
        setData()
        setNotificationCount()
        setUpHomeItems()
    }

    /**
     * Writes the greeting, starts the email-verification check and registers the user with
     * Intercom. It also sends the push token when notifications are allowed and asks for credits
     * on annual plans.
     */
    fun setData() {
        val firstName = session.user!!.firstName
        // Only the first letter is upper-cased, so "anna" becomes "Anna" and "mcDonald" keeps its
        // inner capital. An empty first name stays empty.
        val capitalized = firstName.take(1).toUpperCase() + firstName.drop(1)

        requireView().findViewById<AppCompatTextView>(R.id.textViewName).text =
            "Hello, $capitalized ${session.user!!.lastName}!"
        // The capitalized name is stored back in the session, so later screens that read firstName
        // get the same form.
        session.user!!.firstName = capitalized
        session.user!!.emailVerified;
        // Any value other than 1, including 0 or an unset value, triggers a server check. The
        // answer arrives in checkEmailVerification.
        if (session.user!!.emailVerified !=1){
            presenter.checkEmailVerification(session.userSession, session.userId);
        }
        // Registers the session user id as an identified Intercom user, then sets the display name
        // and email that the messenger opened from linearChat will show.
        val userId = Registration.create().withUserId(session.userId)
        val intercom = Intercom.client()
        intercom.registerIdentifiedUser(userId)
        val attributes: UserAttributes =
            UserAttributes.Builder().withName(capitalized + " " + session.user!!.lastName)
                .withEmail(session.user!!.email).build()
        intercom.updateUser(attributes)
        val jsonObject = JsonObject()
        jsonObject.addProperty("device_id", session.deviceId)
        jsonObject.addProperty("device_type", "android")
        jsonObject.addProperty("uid", session.userId)
        // The token is sent when the preference is true or null, and only if a device id exists.
        // An explicit false skips registration.
        if (session.user!!.isNotificationOn != null) {
            val notiOn = session.user!!.isNotificationOn!!
            if (notiOn && session.deviceId != null) {
                presenter.requestToUpdateToken(session.userSession, jsonObject)
            }
        } else if (session.deviceId != null) {
            presenter.requestToUpdateToken(session.userSession, jsonObject)
        }

        // Annual users with zero or more credits get a refresh. availableCreditUserResponse writes
        // the answer into the session.
        if (((session.user!!.userType!!).toLowerCase() == "annual")) {
            if (session.user!!.credit >= 0) {
                presenter.requestToGetAvailableCredits(session.userSession)
            }
        }
    }


    /**
     * Shows the red dot when this app has at least one notification in the status bar. It does
     * nothing if the fragment has no view or context.
     */
    fun setNotificationCount() {
        if (view != null && context != null) {
            val m =
                requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getActiveNotifications returns only notifications this app has posted, so
            // notifications from other apps do not affect the count.
            val s = m.activeNotifications.size // get all notifications size
            Log.e("COUNT NOTIFICATION ", s.toString())
            val imageViewRedDot = requireView().findViewById<AppCompatImageView>(R.id.imageViewRedDot)
            if (imageViewRedDot != null) {
                if (s > 0)
                    imageViewRedDot.visibility = View.VISIBLE
                else
                    imageViewRedDot.visibility = View.GONE
            }
        }
    }


    /**
     * Delivered on the main thread while the fragment is registered, which happens between
     * onResume and onPause. Only the exact string "notification" is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if ("notification" == event) {
            // The recount runs 200 ms after the event on the main looper. setNotificationCount
            // checks the view again, so a fragment that lost its view in the meantime is left
            // alone.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    setNotificationCount()
                }
            }, 200)
        }
    }


    /**
     * Pairs with the register call in onResume. EventBus throws if the same subscriber is
     * registered twice, so skipping this unregister would crash the next resume.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every resume re-registers for events, refreshes the red dot and fetches appointments again,
     * so the call banner reflects the current time window.
     */
    override fun onResume() {
        EventBus.getDefault().register(this)
        setNotificationCount()
        getAppointments()
        super.onResume()
    }

    /**
     * The answer arrives in getAppointmentSuccess, or in failure or onError.
     */
    private fun getAppointments() {
        presenter.getAppointments(session.userSession, false)
    }

    /**
     * Builds the four cards in a fixed order: video gallery, local dentist, profile, FAQ. That
     * order is what the positions 0 to 3 in onHomeItemClick rely on.
     */
    private fun setUpHomeItems() {
        homeItems = ArrayList()
        homeItems.add(
            HomeCards(
                getString(R.string.video_gallery),
                R.drawable.ic_video_gallery_old
            )
        )
        homeItems.add(HomeCards(getString(R.string.local_dentist), R.drawable.ic_local_dentist))
        homeItems.add(HomeCards(getString(R.string.my_profile), R.drawable.ic_user_home))
        homeItems.add(HomeCards(getString(R.string.label_faq), R.drawable.ic_faq))
        homeCardListAdapter = HomeAdapter(requireContext(), this)
        homeCardListAdapter.items = homeItems
    }

    /**
     * Every control routes to the single onClick below, which tells them apart by view id.
     */
    private fun setOnClickListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewCallDentist).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewNotification).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textViewBookAppointment).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.relativeLayoutCall).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearVideo).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearLocalDentist).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearProfile).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearFAQ).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearChat).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearCapture).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearDetect).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearSymptomChecker).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.linearVirtualExam).setOnClickListener(this)
    }


    /**
     * Opens the chosen screen. Chat, capture, detect, symptom checker, virtual exam and booking
     * first require a complete profile. That means history_updated equal to 1, emailVerified equal
     * to 1, and a non-empty image and first name.
     */
    override fun onClick(v: View?) {
        // Fails if the session has no user. bindData sends such users away before it sets any
        // listener.
        val userSession = session.user!!
        when (v!!.id) {
            // The call banner, its text and the schedule label all lead to the same waiting
            // screen.
            R.id.relativeLayoutCall, R.id.textViewCallDentist, R.id.textViewSchedule -> {
                navigator.load(CallWaitingFragment::class.java).add(false)
            }


            // The notification screen gets a reference back to this fragment through homeInstance
            // before it is added.
            R.id.imageViewNotification -> {
                navigator.load(NotificationFragment::class.java).hasData(object :
                    Passable<NotificationFragment> {
                    override fun passData(t: NotificationFragment) {
                        t.homeInstance(this@HomePageFragment)
                    }
                })?.add(true)
            }
          R.id.linearFAQ ->{
              navigator.load(FAQFragment::class.java)
                  .setBundle(Bundle().apply {
                      putString("url", "FAQ")
                  })
                  ?.add(true)
          }
          R.id.linearChat ->{
             // The same five-condition profile check is repeated in each gated branch. If any one
             // condition fails, the user sees an error dialog and the action does not run.
             if (userSession.history_updated != 1
                  || userSession.emailVerified !=1
                  || userSession.image==null
                  || userSession.image==""
                  || userSession.firstName==null
                  || userSession.firstName==""
              ) {
                  navigator.showErrorDialog("Please complete your profile to access this feature.") {}
              } else {
                 Intercom.client().displayMessenger();
              }
          }
          R.id.linearCapture ->{
              if (userSession.history_updated != 1
                  || userSession.emailVerified !=1
                  || userSession.image==null
                  || userSession.image==""
                  || userSession.firstName==null
                  || userSession.firstName==""
              ) {
                  navigator.showErrorDialog("Please complete your profile to access this feature.") {}
              } else {
                  // Goes through the camera permission flow. openCamera runs only once CAMERA is
                  // granted; otherwise the denied or never-ask handlers below run.
                  openCameraWithPermissionCheck()
              }
          }
          R.id.linearDetect ->{
              if (userSession.history_updated != 1
                  || userSession.emailVerified !=1
                  || userSession.image==null
                  || userSession.image==""
                  || userSession.firstName==null
                  || userSession.firstName==""
              ) {
                  navigator.showErrorDialog("Please complete your profile to access this feature.") {}
              } else {
                  // Detect needs a member code dialog before the camera. The entered string is not
                  // used; the callback only hides the keyboard and starts the permission check.
                  navigator.showMemberCodeDialog(object: CallBackInterface<String>{
                      override fun callBack(t: String) {
                          hideKeyBoard()
                          openCameraWithPermissionCheck()
                      }
                  })
              }
          }
          R.id.linearSymptomChecker ->{
              if (userSession.history_updated != 1
               || userSession.emailVerified !=1
               || userSession.image==null
               || userSession.image==""
               || userSession.firstName==null
               || userSession.firstName==""
              ) {
            navigator.showErrorDialog("Please complete your profile to access this feature.") {}
          } else {
       // Symptom checker reuses FAQFragment, which tells the two apart by the "url" label passed
       // in its bundle.
       navigator.showMemberCodeDialog(object: CallBackInterface<String>{
                override fun callBack(t: String) {
            hideKeyBoard()
            navigator.load(FAQFragment::class.java)
            .setBundle(Bundle().apply {
            putString("url", "Symptom Checker")
            })
            ?.add(true)
          }
        })
        }
    }
          R.id.linearVirtualExam ->{
              if (userSession.history_updated != 1
                  || userSession.emailVerified !=1
                  || userSession.image==null
                  || userSession.image==""
                  || userSession.firstName==null
                  || userSession.firstName==""
              ) {
                  navigator.showErrorDialog("Please complete your profile to access this feature.") {}
              } else {
                  navigator.showMemberCodeDialog(object: CallBackInterface<String>{
                      override fun callBack(t: String) {
                          hideKeyBoard()
                          navigator.load(FAQFragment::class.java)
                              .setBundle(Bundle().apply {
                                  putString("url", "Virtual Exam")
                              })
                              ?.add(true)
                      }
                  })
              }
          }
            // Requests fine location before opening the dentist map. The card tap in
            // onHomeItemClick opens that map without this check.
            R.id.linearLocalDentist -> {
                openMapWithPermissionCheck();
            }

            // The profile screen gets a reference back to this fragment through homeInstance, in
            // the same way as the notification screen.
            R.id.linearProfile ->{
                navigator.load(MyProfileFragment::class.java).hasData(object :
                    Passable<MyProfileFragment> {
                    override fun passData(t: MyProfileFragment) {
                        t.homeInstance(this@HomePageFragment)
                    }
                })?.add(true)
            }

            R.id.linearVideo ->{
                navigator.load(VideoGalleryFragment::class.java).add(true)
            }
            R.id.textViewBookAppointment -> {
                if (userSession.history_updated != 1
                    || userSession.emailVerified !=1
                    || userSession.image==null
                    || userSession.image==""
                    || userSession.firstName==null
                    || userSession.firstName==""
                    ) {
                    // Unlike the other gates, this dialog's action opens the profile screen in a
                    // separate activity so the user can finish it.
                    navigator.showErrorDialog("Please complete your profile to be able to book an appointment") {
                        navigator.loadActivity(
                            IsolatedActivity::class.java,
                            MyProfileFragment::class.java
                        )?.start()

                    }
                } else {
                    val bundle = Bundle()
                    // Annual users with zero or more credits open the dentist picker with
                    // selectedIndex 1. All others get an empty bundle.
                    if ((session.user!!.userType!!)
                            .toLowerCase() == "annual" && session.user!!.credit >= 0
                    ) {
                        bundle.putInt("selectedIndex", 1)
                    }
                    navigator.load(SelectDentistFragment::class.java)
                        .setBundle(bundle)
                        ?.add(true)
                }
            }
        }
    }


    /**
     * Runs only after ACCESS_FINE_LOCATION is granted through openMapWithPermissionCheck.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun openMap() {
        navigator.load(ChooseDentistFragment::class.java)
            .add(true)

    }

    /**
     * Starts image capture in its own activity, opening at the upper-teeth intro screen.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openCamera() {
        navigator.loadActivity(
            IsolatedActivity::class.java,
            UpperTeethIntroFragment::class.java
        )?.start()
    }

    /**
     * A plain denial only shows a short toast. The next tap asks for the permission again.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onDeniedMap() {
        showToast()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onDeniedCamera() {
        showToast()
    }

    /**
     * After "don't ask again", the system will not show the request, so the user is offered the
     * app settings screen.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNeverAskMap() {
        openSetting()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onNeverAskCamera() {
        openSetting()
    }

    private fun showToast() {
        Toast.makeText(
            requireActivity() as Context,
            getString(R.string.permission_denied),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * "Allow" opens the system details page for this package, where permissions can be turned on
     * by hand. "Deny" just closes the dialog.
     */
    private fun openSetting() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage("You need to allow access to the permissions").setPositiveButton(
            "Allow"
        ) { dialog, which ->
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme plus this app's package name picks this app's page out of the
            // settings screen.
            intent.setData(
                Uri.fromParts(
                    "package",
                    requireActivity().getPackageName(), null
                )
            )
            startActivity(intent)
        }
            .setNegativeButton(
                "Deny"
            ) { dialog, which -> }.show()
    }


    override fun createLayout(): Int {
        return R.layout.fragment_home_page
    }

    companion object {
        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }


    }

    /**
     * Hands the result to PermissionsDispatcher. It then calls openMap or openCamera on a grant,
     * or the matching denied or never-ask handler otherwise.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        onRequestPermissionsResult(requestCode,
            grantResults
        )
    }

    /**
     * Positions follow the order of homeItems in setUpHomeItems. Any other position does nothing.
     */
    override fun onHomeItemClick(repairData: HomeCards, pos: Int) {
        when (pos) {
            0 -> {
                navigator.load(VideoGalleryFragment::class.java).add(true)
            }
            1 -> {
                navigator.load(ChooseDentistFragment::class.java)
                    .add(true)
            }
            2 -> {
                navigator.load(MyProfileFragment::class.java).add(true)
            }
            // Unlike linearFAQ, this path passes a full address as the "url" value instead of the
            // label "FAQ".
            3 -> {
                navigator.load(FAQFragment::class.java)
                    .setBundle(Bundle().apply {
                        putString(
                            "url",
                            "https://www.app.example/faq"
                        )
                    })
                    ?.add(true)
            }

        }
    }

    /**
     * Decides between the "book" button and the call banner. Nothing happens if the view is gone.
     * A 200 response updates the views and the session; a 401 starts a forced logout. Other codes
     * change nothing.
     */
    override fun getAppointmentSuccess(getAppointmentResponse: GetAppointmentResponse) {
        view?.let {
            if (getAppointmentResponse.code == 200) {
                // An empty upcoming list shows the book button and hides the banner.
                if (!getAppointmentResponse.result.upcoming.isEmpty()) {
                    arrUpcomingBooking = ArrayList()
                    arrUpcomingBooking.addAll(getAppointmentResponse.result.upcoming)

                    // Only the first upcoming booking is examined. If it is not "Accepted" or has
                    // no booking_time, the views keep whatever state they had.
                    val upcoming = arrUpcomingBooking[0]
                    if (upcoming.booking_time != null && upcoming.status==("Accepted")) {
                        val dateConvert = upcoming.booking_time.toString()
                            .replace("Z", "")
                            .replace("T", " ")

                        // The full date-time is converted to local time without milliseconds so it
                        // can be parsed below. A null result makes the `!!` on the next line
                        // throw.
                        val dateString = AppHelper.dateTimeConvertServerToLocal(
                            dateConvert,
                            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"
                        )


                        appointmentTime = dateString!!
                        if (appointmentTime != null) {
                            val simpleDateFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            val conDate = simpleDateFormat.parse(appointmentTime)

                            val currentDate = Date()
                            // Positive means the booked time has passed. A call booked for 10:00
                            // gives -600 at 9:50, which is inside the window, and 660 at 10:11,
                            // which is outside it.
                            val differenceSeconds =
                                (currentDate.time - conDate.time) / 1000
                            // Only the local hour and minute of the same booking are kept, as in
                            // "10:00", to build the banner label.
                            val dateString1 = AppHelper.dateTimeConvertServerToLocal(
                                dateConvert,
                                "yyyy-MM-dd HH:mm:ss.SSS", "HH:mm"
                            )

                            if (dateString1 != null) {
                                val sdf = SimpleDateFormat("HH:mm")
                                val d = sdf.parse(dateString1)
                                val cal = Calendar.getInstance()
                                cal.setTime(d)
                                // The end of the label is 15 minutes after the start, so "10:00"
                                // shows as "Scheduled 10:00 - 10:15". Calendar rolls "23:50" over
                                // to "00:05".
                                cal.add(Calendar.MINUTE, 15)
                                val newTime = sdf.format(cal.getTime())

                                val userSession = session.user!!
                                // The call is available from 15 minutes before until 10 minutes after the booked time
                                if (differenceSeconds <= 600 &&
                                    differenceSeconds >= -900
                                ) {
                                    // Each field is copied to the session user only when present,
                                    // so missing values leave the old session values unchanged.
                                    // The exception is userFutureAppointmentTime, which is cleared
                                    // to "".
                                    if (upcoming.appointment_id != null) {
                                        appointmentId = upcoming.appointment_id
                                        userSession.currentAppointmentId = appointmentId
                                    }
                                    if (upcoming.payment_id != null) {
                                        userPaymentId = upcoming.payment_id
                                        userSession.userCurrentPaymentId = userPaymentId
                                    }
                                    if (upcoming.did != null) {
                                        dentistIdForFutureBooking = upcoming.did
                                        userSession.dentistIdForFutureCall = dentistIdForFutureBooking
                                    }
                                    if (upcoming.category != null) {
                                        userSession.dentistType = upcoming.category
                                    }
                                    if (upcoming.payment_type != null) {
                                        userSession.userCurrentPaymentType = upcoming.payment_type
                                    }
                                    if (upcoming.booking_time != null) {
                                        userSession.userFutureAppointmentTime = upcoming.booking_time
                                    } else {
                                        userSession.userFutureAppointmentTime = ""
                                    }
                                    // With both names, the result is "first last" with no title.
                                    // With only one name, that name gets "Dr. " in front. With
                                    // neither, the result is empty.
                                    if ((upcoming.firstName != null)) {
                                        if (upcoming.lastName != null) {
                                            dentistName = upcoming.firstName + " " + upcoming.lastName
                                        } else {
                                            dentistName = "Dr. " + upcoming.firstName
                                        }
                                    } else if (upcoming.lastName != null) {
                                        dentistName = "Dr. " + upcoming.lastName
                                    } else {
                                        dentistName = ""
                                    }
                                    userSession.dentistName = dentistName
                                    if (upcoming.photo_url != null) {
                                        userSession.dentistProfilePicture = upcoming.photo_url
                                    }
                                    // Writes the whole updated user back into the session before
                                    // the views switch to the call banner.
                                    session!!.user = userSession
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewBookAppointment)?.visibility = View.GONE
                                    requireView().findViewById<RelativeLayout>(R.id.relativeLayoutCall)?.visibility=View.VISIBLE
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewSchedule)?.text = "Scheduled $dateString1 - $newTime"

                                } else {
                                    requireView().findViewById<AppCompatTextView>(R.id.textViewBookAppointment)?.visibility = View.VISIBLE
                                    requireView().findViewById<RelativeLayout>(R.id.relativeLayoutCall)?.visibility=View.GONE
                                }
                            }
                        }
                    }
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewBookAppointment)?.visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relativeLayoutCall)?.visibility=View.GONE
                }
            } else if (getAppointmentResponse.code == 401) {
                // The dialog cannot be dismissed by tapping outside it, so the user has to confirm
                // the logout. The empty string is the fragment tag.
                var mainActivity: LogOutDialog? = LogOutDialog()
                mainActivity!!.setCancelable(false)
                mainActivity.setMessages(getString(R.string.session_expire_logout))

                mainActivity.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(integer: Int?, s: String?) {
                        // The token update is sent with the string "null". Only after its callback
                        // does the session get cleared and the app return to authentication with
                        // the back stack finished. The dialog is dismissed right after the request
                        // is sent.
                        App.requestToUpdateToken(
                            navigator,
                            "null",
                            session.userId,
                            session.userSession,
                            object : CallBackInterface<String> {
                                override fun callBack(t: String) {
                                    session.clearSession()
                                    navigator.loadActivity(AuthenticationActivity::class.java)
                                        ?.byFinishingAll()?.start()
                                }
                            }
                        )
                        mainActivity!!.dismiss()
                    }
                })


                mainActivity.show(childFragmentManager, "")

            }

        }
    }

    /**
     * Stores the server's emailVerified flag on the session user, which the profile gates in
     * onClick then read. A null response throws.
     */
    override fun checkEmailVerification(checkEmailVerification: CheckEmailVerification?) {
        session.user!!.emailVerified = checkEmailVerification!!.emailVerified
    }

    /**
     * Ignored once the view is gone. Network I/O failures get the fixed connection message; other
     * errors show their message, or their toString if there is no message.
     */
    override fun failure(t: Throwable) {
        if (view != null) {
            if (t is IOException) {
                showSnackBar(getString(R.string.please_check_internet))
            } else
                showSnackBar(t.message ?: t.toString())
        }
    }

    override fun onError(msg: String) {
        if (view != null) {
            showMessage(msg)
        }
    }

    override fun showInvalidErrorMessage(message: Int) {

    }

    override fun logOut() {
    }

    /**
     * The credit count is always overwritten. renewable_date is replaced only by a non-empty
     * value, so a blank answer keeps the old date that bindData checks for expiry.
     */
    override fun availableCreditUserResponse(getAvailableCreditUserResponse: GetAvailableCreditUserResponse) {
        session.user!!.credit = getAvailableCreditUserResponse.result.credit
        if (getAvailableCreditUserResponse.result.renewable_date != null && getAvailableCreditUserResponse.result
                .renewable_date != "") {
            session.user!!.renewable_date = getAvailableCreditUserResponse.result.renewable_date
        }
        // Assigns the user object back to session.user after the changes made above.
        session.user = session.user
    }

    /**
     * Turns each saved card into a Card with id, last four digits and expiry. A null data list
     * yields an empty list.
     */
    override fun getSavedCards(getSavedCardsResponse: SavedCardsResponse) {
        var cardDetail: ArrayList<Card> = ArrayList()
        if (getSavedCardsResponse.result.data!=null){
            for (cardDetails in getSavedCardsResponse.result.data!!){

                val card = Card(
                    cardDetails.id,
                    cardDetails.last4,
                    cardDetails.exp_month,
                    cardDetails.exp_year)
                cardDetail.add(card)
            }
        }
        // The list is written to preferences under CARD_DETAIL only while a view exists, so an
        // empty list replaces any earlier stored cards.
        if (view!=null){
            Utility.updateCardListPref(requireContext(),Common.CARD_DETAIL,cardDetail)
        }
    }
}
