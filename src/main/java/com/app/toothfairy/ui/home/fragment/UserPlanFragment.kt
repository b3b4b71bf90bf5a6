/*
 * Shows the signed-in user's payment plan: bindData sets up the header, builds a three-entry plan
 * list, hands it to a UserPlanAdapter in the RecyclerView, then calls setData to fill the summary
 * views for the current plan. Both methods branch on the same check of the session user's
 * userType, so the header and the first list entry always describe the same plan. Session user
 * data is read with !!, so a missing user or userType throws.
 */
package com.app.toothfairy.ui.home.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.UserPlanAdapter
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import com.app.toothfairy.ui.util.AppHelper
import kotlinx.android.synthetic.main.fragment_user_plan.*

class UserPlanFragment : BaseFragment(),UserPlanAdapter.UserPlanCallback {

    // Rebuilt from scratch on every bindData call; its order depends on the user's plan.
    lateinit var userPlanList : ArrayList<UserPlan>
    lateinit var userPlanAdapter : UserPlanAdapter
    var myProfileInstance: MyProfileFragment? = null
    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout(): Int {
       return R.layout.fragment_user_plan
    }

    override fun bindData() {
        //set title and back listener
        textViewTitle.text = getString(R.string.my_payment_plan)
        imageViewBack.setOnClickListener { navigator.goBack() }

        userPlanList = ArrayList()

        // Uppercasing makes the match case-insensitive, so "annual" or "Annual" takes this branch,
        // while any other value, including an empty string, falls to the free-plan branch.
        if(session.user!!.userType!!.toUpperCase() == "ANNUAL"){
            // The user's current plan goes first and is the only entry whose last argument is
            // true; the other two follow with false.
            userPlanList.add(UserPlan("11","ANNUAL PLAN","£5/month^","Video call a dentist multiple times in a year",
            "Summary report  after your consultation \n\n  via email \n\n Receive in app prescriptions \n\n (Each consultation last 10 minutes) \n\n Save 20% compared to Single Use plan \n\n *Three video calls a year \n\n ^12 month contract",true))

            userPlanList.add(UserPlan("21","FREE PLAN","FREE","Browse our app, search for your local dentists and watch free videos",
                "Default subscription for new users", false))

            userPlanList.add(UserPlan("31","SINGLE USE","£25/consultation","Video consultations with a dentist",
                "\n Summary report after your consultation \nVia email \n Receive in app prescriptions \n\n (Each consultation last 10 minutes)", false))
        }
        else{
            // For non-annual users FREE PLAN is treated as current, so it leads the list and gets
            // the true flag.
            userPlanList.add(UserPlan("11","FREE PLAN","FREE","Browse our app, search for your local dentists and watch free videos",
                "Default subscription for new users", true))

            userPlanList.add(UserPlan("21","SINGLE USE","£25/consultation","Video consultations with a dentist",
                "\n Summary report after your consultation \nVia email \n Receive in app prescriptions \n\n (Each consultation last 10 minutes)", false))

            userPlanList.add(UserPlan("31","ANNUAL PLAN","£5/month^","Video call a dentist multiple times in a year*",
                "Summary report  after your consultation \n\n  via email \n\n Receive in app prescriptions \n\n (Each consultation last 10 minutes) \n\n Save 20% compared to Single Use plan \n\n *Three video calls a year \n\n ^12 month contract",false))
        }

        //user plan adapter
        userPlanAdapter = UserPlanAdapter(context!!, this)

        //recyclerview
        recyclerViewUserPlan.run {
            layoutManager = LinearLayoutManager(context)
            adapter = userPlanAdapter
        }
        // The list is assigned after the adapter is attached to the RecyclerView.
        userPlanAdapter.items = userPlanList

        // Runs after the list is built and repeats its userType test, so its texts must be kept in
        // step with the matching UserPlan entries above.
        setData()

        imageViewIcon.setOnClickListener {
            // Pressing the icon flips the full description: VISIBLE becomes GONE, and any other
            // state becomes VISIBLE.
            if(textViewFullDesc.visibility == View.VISIBLE){
                textViewFullDesc.visibility = View.GONE
            }
            else{
                textViewFullDesc.visibility = View.VISIBLE
            }
        }
    }

    private fun setData() {
        if(session.user!!.userType!!.toUpperCase() == "ANNUAL"){
            textViewPlanTitle.text = "ANNUAL PLAN"
            textViewAmount.text = "£5/month^"
            textViewDesc.text = "Video call a dentist multiple times in a year"
            textViewFullDesc.text = "Summary report  after your consultation \n\n  via email \n\n Receive in app prescriptions \n\n (Each consultation last 10 minutes) \n\n Save 20% compared to Single Use plan \n\n *Three video calls a year \n\n ^12 month contract"
        }
        else{
            textViewPlanTitle.text = "FREE PLAN"
            textViewAmount.text = "FREE"
            textViewDesc.text = "Browse our app, search for your local dentists and watch free videos"
            textViewFullDesc.text = "Default subscription for new users"
        }
        // A null credit is printed as the text "null" by the string template.
        textViewAvailableCredit.text = "available credits : ${session.user!!.credit}"
        // The renewal label is written only when renewable_date is neither null nor empty;
        // otherwise the view keeps whatever text it already had.
        if((session.userSession != null || session.userSession!="")
            && session.user!!.renewable_date!=null && session.user!!.renewable_date!="") {
            // server timestamps come as ISO strings; strip the markers before converting
            var renewable_date: String? = session.user!!.renewable_date.toString().replace("Z","").replace("T"," ")
            // The pattern arguments say the cleaned value is parsed as date, time and milliseconds
            // and returned as the date part only; when the helper returns null, the label is shown
            // with no date.
            renewable_date = AppHelper.dateTimeConvertServerToLocal(renewable_date!!,"yyyy-MM-dd HH:mm:ss.SSS","yyyy-MM-dd")
            if(renewable_date != null)
                textViewRenewableOn.text = "renewable on : $renewable_date"
            else
                textViewRenewableOn.text = "renewable on : "
        }
    }

    // Returning true marks the back press as handled; the activity finishes with result code 31
    // and an empty Intent, which is what its caller receives.
    override fun onBackActionPerform(): Boolean {
        val intent = Intent()
        activity?.setResult(31,intent)
        activity?.finish()
        return true
    }
    fun setProfileInstance(myProfile: MyProfileFragment) {
        myProfileInstance = myProfile
    }

    override fun onClick(userPlan: UserPlan) {

    }

}
