/*
 * Shows the signed-in user's bookings in three lists (pending, upcoming and previous) and lets
 * them start a new booking once their profile is complete. bindData creates the presenter, wires
 * the book button and gives each adapter an empty list that the fragment owns. onResume then asks
 * the presenter for appointments, and the presenter answers through the HomeViewContract methods
 * below. getAppointmentSuccess refills those same lists in place and switches each section between
 * its list and its empty-state view. A tapped row returns through one of three onClick overloads,
 * which opens BookingDetailFragment with that booking. presenter is lateinit and only bindData
 * sets it, so onResume relies on bindData having run first.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.CheckEmailVerification
import com.app.toothfairy.data.pojo.GetAppointmentResponse
import com.app.toothfairy.data.pojo.GetAvailableCreditUserResponse
import com.app.toothfairy.data.pojo.Pending
import com.app.toothfairy.data.pojo.Previous
import com.app.toothfairy.data.pojo.SavedCardsResponse
import com.app.toothfairy.data.pojo.Upcoming
import com.app.toothfairy.di.App
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.customeDialog.LogOutDialog
import com.app.toothfairy.ui.home.adapter.MyBookingAdapter
import com.app.toothfairy.ui.home.adapter.MyBookingPendingAdapter
import com.app.toothfairy.ui.home.adapter.MyBookingUpcomingAdapter
import com.app.toothfairy.ui.home.presenter.HomePresenter
import com.app.toothfairy.ui.home.viewContract.HomeViewContract
import com.app.toothfairy.ui.manager.CallBackInterface
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import java.io.IOException

/**
 * Acts as the click callback for all three booking adapters and as the view the presenter reports
 * results to.
 */
class MyBookingFragment : BaseFragment(),
        MyBookingAdapter.MyBookingCallback, MyBookingUpcomingAdapter.MyBookingCallback,
        MyBookingPendingAdapter.MyBookingCallback, HomeViewContract {

    lateinit var bookingAdapter: MyBookingAdapter
    /**
     * Reassigned for each RecyclerView in bindData, so after binding it holds only the pending
     * list's manager.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager


    lateinit var upcomingBookingAdapter: MyBookingUpcomingAdapter
    lateinit var pendingBookingAdapter: MyBookingPendingAdapter

    /**
     * These three lists are handed to the adapters once and later cleared and refilled, so the
     * adapters keep seeing the same list objects.
     */
    private lateinit var pendingBookingList: ArrayList<Pending>
    private lateinit var previosBookingList: ArrayList<Previous>
    private lateinit var upcomingBookingList: ArrayList<Upcoming>

    lateinit var presenter: HomePresenter


    companion object {
        fun newInstance(): MyBookingFragment {
            return MyBookingFragment()
        }
    }

    /**
     * Must run while the view exists, because every lookup here goes through requireView.
     */
    override fun bindData() {
        presenter = HomePresenter(this, navigator)

        val textViewTitle = requireView().findViewById<AppCompatTextView>(R.id.textViewTitle)
        textViewTitle.text = getString(R.string.my_bookings)
        setData()

        // The lists are created before they are assigned to the adapters, since reading an unset
        // lateinit list would throw.
        previosBookingList = ArrayList()
        pendingBookingList = ArrayList()
        upcomingBookingList = ArrayList()

        bookingAdapter = MyBookingAdapter(this)
        val recyclerViewPrevious = requireView().findViewById<RecyclerView>(R.id.recyclerViewPrevious)
        // Each RecyclerView gets a new LinearLayoutManager, because one manager cannot be attached
        // to two RecyclerViews at once.
        linearLayoutManager = LinearLayoutManager(recyclerViewPrevious.context)
        recyclerViewPrevious.layoutManager = linearLayoutManager
        recyclerViewPrevious.adapter = bookingAdapter
        bookingAdapter.items = previosBookingList

        upcomingBookingAdapter = MyBookingUpcomingAdapter(this)
        val recyclerViewUpcoming = requireView().findViewById<RecyclerView>(R.id.recyclerViewUpcoming)
        linearLayoutManager = LinearLayoutManager(recyclerViewUpcoming.context)
        recyclerViewUpcoming.layoutManager = linearLayoutManager
        recyclerViewUpcoming.adapter = upcomingBookingAdapter
        upcomingBookingAdapter.items = upcomingBookingList

        pendingBookingAdapter = MyBookingPendingAdapter(this)
        val recyclerViewPending = requireView().findViewById<RecyclerView>(R.id.recyclerViewPending)
        linearLayoutManager = LinearLayoutManager(recyclerViewPending.context)
        recyclerViewPending.layoutManager = linearLayoutManager
        recyclerViewPending.adapter = pendingBookingAdapter
        pendingBookingAdapter.items = pendingBookingList

    }

    /**
     * The appointments are fetched on every resume, so the lists are reloaded each time the screen
     * comes back into view.
     */
    override fun onResume() {
        presenter.getAppointments(session.userSession, true)
        super.onResume()
    }

    private fun setData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewBookNow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The !! throws if the session has no user when the button is tapped.
                val user = session.user!!
                // Booking is only allowed once the profile is complete
                if (user.history_updated == 1
                        && user.emailVerified == 1
                        && user.image != null
                        && user.image != ""
                        && user.firstName != null
                ) {
                    val bundle = Bundle()
                    // The user type is lowercased before the check, so "Annual" also matches. For
                    // example, an annual user with credit 0 gets selectedIndex 1, while a user
                    // with credit -1, or any non-annual user, gets an empty bundle.
                    val s = user.userType!!.toLowerCase()
                    if (s == "annual" && user.credit >= 0) {
                        bundle.putInt("selectedIndex", 1)
                    }
                    navigator.load(SelectDentistFragment::class.java).setBundle(bundle)?.add(true)
                } else {
                    // After the user responds, the callback opens MyProfileFragment inside
                    // IsolatedActivity so the missing details can be filled in.
                    navigator.showErrorDialog("Please complete your profile to be able to book an appointment", object : CallBackInterface<String> {
                        override fun callBack(t: String) {
                            navigator.loadActivity(IsolatedActivity::class.java, MyProfileFragment::class.java)?.start()
                        }

                    })
                }

            }

        })
    }

    /**
     * Checks view first because the response can arrive after the view has been destroyed. Only
     * codes 200 and 401 are handled, and any other code changes nothing on screen.
     */
    override fun getAppointmentSuccess(getAppointmentResponse: GetAppointmentResponse) {
        if (view != null) {
            if (getAppointmentResponse.code == 200) {
                // When all three sections are empty, the whole scroll area is hidden and one
                // shared no-data layout is shown in its place.
                if (getAppointmentResponse.result.pending.isEmpty() && getAppointmentResponse.result.previous.isEmpty() && getAppointmentResponse.result.upcoming.isEmpty()) {
                    requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.constraintNoDataLayout).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.constraintNoDataLayout).visibility = View.GONE
                    // An empty pending section hides its RecyclerView and shows a text message,
                    // set here in code.
                    if (getAppointmentResponse.result.pending.isEmpty()) {
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoPending).visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoPending).text = "No Pending booking is available"
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPending).visibility = View.GONE
                    } else {
                        pendingBookingList.clear()
                        pendingBookingList.addAll(getAppointmentResponse.result.pending)
                        // Setting items to the same list again and then calling
                        // notifyDataSetChanged makes the adapter redraw with the refilled
                        // contents.
                        pendingBookingAdapter.items = pendingBookingList
                        pendingBookingAdapter.notifyDataSetChanged()
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoPending).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPending).visibility = View.VISIBLE
                    }

                    // The upcoming section hides and shows whole container layouts, not just its
                    // RecyclerView.
                    if (getAppointmentResponse.result.upcoming.isEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.constraintUpcomingData).visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.constraintUpcomingNoData).visibility = View.VISIBLE
                    } else {
                        upcomingBookingList.clear()
                        upcomingBookingList.addAll(getAppointmentResponse.result.upcoming)
                        upcomingBookingAdapter.items = upcomingBookingList
                        upcomingBookingAdapter.notifyDataSetChanged()
                        requireView().findViewById<ConstraintLayout>(R.id.constraintUpcomingData).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.constraintUpcomingNoData).visibility = View.GONE

                    }

                    // An empty previous section hides its RecyclerView and shows
                    // textViewNoPrevious, whose text is not set in this code.
                    if (getAppointmentResponse.result.previous.isEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPrevious).visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoPrevious).visibility = View.VISIBLE
                    } else {
                        previosBookingList.clear()
                        previosBookingList.addAll(getAppointmentResponse.result.previous)
                        bookingAdapter.items = previosBookingList
                        bookingAdapter.notifyDataSetChanged()
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPrevious).visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.textViewNoPrevious).visibility = View.GONE
                    }

                }
            } else if (getAppointmentResponse.code == 401) {
                // Session expired: clear the token and send the user back to authentication
                val dialog = LogOutDialog()
                // The dialog cannot be cancelled, so the user has to confirm before the logout
                // flow runs.
                dialog.isCancelable = false
                dialog.setMessages(getString(R.string.session_expire_logout))
                dialog.setcallBack(object : ItemEventListener<Int> {
                    override fun onItemEventFired(item: Int?, value: String?) {
                        // The session is cleared and AuthenticationActivity is opened only inside
                        // this callback, after the token request has reported back.
                        App.requestToUpdateToken(navigator, "null", session.userId, session.userSession,object :CallBackInterface<String>{
                            override fun callBack(t: String) {
                                session.clearSession()
                                navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()

                            }

                        })
                        // The dialog is dismissed right after the token request is started,
                        // without waiting for its callback.
                        dialog.dismiss()
                    }
                })
                dialog.show(childFragmentManager, "")

            }
        }
    }

    /**
     * This screen leaves saved cards, available credit, email verification and invalid-error
     * callbacks as empty bodies, so those results have no effect here.
     */
    override fun getSavedCards(getSavedCardsResponse: SavedCardsResponse) {

    }

    override fun availableCreditUserResponse(getAvailableCreditUserResponse: GetAvailableCreditUserResponse) {

    }

    override fun checkEmailVerification(checkEmailVerification: CheckEmailVerification?) {
    }

    override fun failure(t: Throwable) {
        // An IOException is shown as a connectivity message. Any other throwable shows its own
        // message, or its description when it has no message.
        if (t is IOException) {
            showSnackBar(getString(R.string.please_check_internet))
        } else {
            showSnackBar(t.message ?: t.toString())
        }
    }

    /**
     * Messages from the presenter are shown unchanged in a snackbar.
     */
    override fun onError(msg: String) {
        showSnackBar(msg)
    }

    override fun showInvalidErrorMessage(message: Int) {
    }

    /**
     * Runs the same confirm-then-logout flow as the 401 branch of getAppointmentSuccess: a
     * non-cancellable dialog, a token request, then clearing the session and returning to
     * authentication.
     */
    override fun logOut() {
        val dialog = LogOutDialog()
        dialog.isCancelable = false
        dialog.setMessages(getString(R.string.session_expire_logout))
        dialog.setcallBack(object : ItemEventListener<Int> {
            override fun onItemEventFired(item: Int?, value: String?) {
                App.requestToUpdateToken(navigator, "null", session.userId, session.userSession,object :CallBackInterface<String>{
                    override fun callBack(t: String) {
                        session.clearSession()
                        navigator.loadActivity(AuthenticationActivity::class.java)?.byFinishingAll()?.start()

                    }

                })
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, "")
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        // Hands this fragment to the Dagger component so that its dependencies can be injected.
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_my_booking
    }

    /**
     * Each onClick overload stores the booking under a key named after its section ("pending",
     * "upcoming" or "previous"), so the detail screen receives a bundle holding exactly one of
     * these keys.
     */
    override fun onClick(currentBooking: Pending) {
        navigator.hideProgressDialog()
        val bundle = Bundle()

        bundle.putParcelable("pending", currentBooking)
        navigator.load(BookingDetailFragment::class.java).setBundle(bundle)?.add(true)

    }

    override fun onClick(currentBooking: Upcoming) {
        navigator.hideProgressDialog()
        val bundle = Bundle()

        bundle.putParcelable("upcoming", currentBooking)

        navigator.load(BookingDetailFragment::class.java).setBundle(bundle)?.add(true)

    }

    /**
     * Like the other two overloads, this one hides any progress dialog before opening the detail
     * screen.
     */
    override fun onClick(currentBooking: Previous) {

        navigator.hideProgressDialog()
        val bundle = Bundle()

        bundle.putParcelable("previous", currentBooking)

        navigator.load(BookingDetailFragment::class.java).setBundle(bundle)?.add(true)

    }


}
