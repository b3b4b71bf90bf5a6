/*
 * Shows two fixed plans, single use and annual, in a list and turns the user's pick into a price
 * and a next screen. Arguments may preset selectedIndex, which marks the matching plan as selected
 * when bindData builds the list. Tapping a plan makes the adapter call onClick(UserPlan), which
 * stores "0" or "1" in selectedIndex. The Next button then checks that index against the session
 * user's type and credit, writes userSelectedPlan on the session user, and either closes the
 * screen or opens CardFragment. cardInstance must be called before any back action, because
 * onBackActionPerform uses cardFragment.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.UserExpandPlanAdapter
import kotlinx.android.synthetic.main.fragment_plan_selection.*

class PlanSelectionFragment : BaseFragment(), UserExpandPlanAdapter.UserPlanCallback,
    View.OnClickListener {
    lateinit var userPlanAdapter: UserExpandPlanAdapter
    lateinit var userPlanList: ArrayList<UserPlan>
    // Holds "0" for single use, "1" for annual, or "" when nothing is picked yet; both bindData
    // and onClick(UserPlan) write it.
    var selectedIndex = ""
    var viewFor = ""
    var planSelected = ""
    var videoId = ""
    // One Bundle is kept for the fragment's whole life, so each Video tap on Next overwrites the
    // same three keys before the bundle goes to CardFragment.
    val bundle = Bundle()
    lateinit var cardFragment:CardFragment
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
        return R.layout.fragment_plan_selection
    }

    override fun bindData() {
        if (arguments != null) {
            selectedIndex = requireArguments().getString("selectedIndex", "")
            viewFor = requireArguments().getString("viewFor", "")
            planSelected= requireArguments().getString("planSelected", "")
            videoId = requireArguments().getString("videoId", "")
        }
        textViewTitle.text = getString(R.string.user_plans)
        setOnClickListener()
        // This is set after setOnClickListener(), so this lambda replaces the fragment as the back
        // button's listener; both paths only go back.
        imageViewBack.setOnClickListener {
            navigator.goBack()
        }
        // The list is rebuilt on each bindData call; the last argument of each UserPlan is true
        // only for the plan whose index matches selectedIndex.
        userPlanList = ArrayList()
        userPlanList.add(
            UserPlan(
                "11",
                "SINGLE USE",
                "£25/consultation",
                "Video call a dentist and recieve in app prescriptions",
                "Mulitple* video calls with a dentist, free in app prescriptions and view entire video library",
                selectedIndex == "0"
            )
        )
        userPlanList.add(
            UserPlan(
                "21",
                "ANNUAL",
                "£5/month^",
                "Search for local dentists and view sample videos \n \n After consultation advice",
                "Search for your local dentists \n \n After consultation advice \n \n View entire video library, exclusively free for annual members \n \n *Four video calls a year, saving yourself 25% for consultations \n \n ^Minimum sign up for 12 months",
                selectedIndex == "1"
            )
        )

        userPlanAdapter = UserExpandPlanAdapter(requireContext(), this, session)
        recyclerViewUserPlanExpand.apply {
            layoutManager = LinearLayoutManager(recyclerViewUserPlanExpand.context)
            adapter = userPlanAdapter
        }
        userPlanAdapter.items = userPlanList
    }

    private fun setOnClickListener() {
        imageViewBack.setOnClickListener(this)
        textViewNext.setOnClickListener(this)
    }

    // Plan id "11" maps to index "0"; any other id, here "21", maps to "1".
    override fun onClick(userPlan: UserPlan) {
        if (userPlan.id == "11")
            selectedIndex = "0"
        else
            selectedIndex = "1"
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.textViewNext -> {

                if (selectedIndex.isEmpty()) {
                    showMessage("Please select a plan")
                    return
                }
                // Refuse the selection depending on the user's type and remaining credits
                if (selectedIndex.toInt() != 0
                    && (selectedIndex.toInt() != 1 || session.user!!.userType.lowercase() == "annual")
                    && !(session.user!!.userType.lowercase() == "annual" && session.user!!.credit == 0)){
                    // Worked cases: an annual user whose stored type is exactly "annual" and who
                    // has 3 credits picks index 1. They pass the outer test and this one, skip
                    // both checks, and end below with plan "free" and a refusal. A negative credit
                    // stops at the credit check instead. A non-annual user who picks 1, or an
                    // annual user with 0 credits, fails the outer test and goes on to price "60".
                    if (!(selectedIndex.toInt() == 1 && session.user!!.userType != "annual")){
                        if (session.user!!.userType != "annual"){
                            showMessage("Could not proceed with annual plan as all credits has been consumed.")
                            return
                        }
                        if (session.user!!.credit <= 0){
                            showMessage("Could not proceed with annual plan as all credits has been consumed.")
                            return
                        }
                    }

                    session.user!!.userSelectedPlan = "free"
                    showMessage("Could not proceed with annual plan you have credits")
                    return
                }
                val price: String
                if (selectedIndex.toInt() == 0){
                    session.user!!.userSelectedPlan = "free"
                    price = "25"
                }
                else {
                    session.user!!.userSelectedPlan = "annual"
                    price = "60"
                }
                // For "Payment" the price goes into planSelected and the screen closes. For
                // "Video" the card screen opens with the price, with a "£" prefix, e.g. "£60". Any
                // other viewFor leaves the screen open.
                if (viewFor == "Payment"){
                    planSelected = price
                    navigator.goBack()
                }else if (viewFor ==  "Video"){
                    bundle.putString("price", "£$price")
                    bundle.putString("videoId", videoId)
                    bundle.putString("viewFor", "Video")
                    navigator.load(CardFragment::class.java).setBundle(bundle)?.add(true)
                }

            }
            R.id.imageViewBack -> {
                navigator.goBack()
            }
        }
    }

    override fun onBackActionPerform(): Boolean {
        // cardFragment is lateinit, so reaching this before cardInstance has set it throws
        // UninitializedPropertyAccessException.
        cardFragment.showPaymentPopup()
        return super.onBackActionPerform()
    }

    fun cardInstance(cardInstance: CardFragment) {
        this.cardFragment=cardInstance
    }
}
