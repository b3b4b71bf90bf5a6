/*
 * Lets the user pick a single-video plan or an annual plan, then routes the choice toward payment.
 * bindData reads the viewFor and videoId arguments and fills VideoPlanAdapter with two fixed
 * UserPlan entries. The adapter reports taps back through onClick(UserPlan), which sets
 * selectedIndex. The Next button reads selectedIndex and writes the plan name onto session.user.
 * It then goes back, stores the price or opens CardFragment, depending on cardFragment and
 * viewFor.
 */
package com.app.toothfairy.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.VideoPlanAdapter
import com.app.toothfairy.ui.manager.Passable

class VideoPlanFragment : BaseFragment(), VideoPlanAdapter.UserPlanCallback, View.OnClickListener {

    /**
     * Chosen plan as a string: "0" is the single-video plan and "1" the annual one. The default
     * "0" means Next treats the single-video plan as chosen until the adapter reports a tap.
     */
    var selectedIndex = "0"
    lateinit var userPlanList: ArrayList<UserPlan>
    lateinit var userPlanAdapter: VideoPlanAdapter

    /**
     * Decides what Next does. "Payment" only records the price and "Video" opens CardFragment. Any
     * other value sets the session plan and stops there, unless cardFragment is set.
     */
    var viewFor = ""
    var planSelected = ""
    var videoId = ""
    var cardFragment: CardFragment? = null

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        if (arguments != null) {
            viewFor = arguments!!.getString("viewFor", "")
            videoId = arguments!!.getString("videoId", "")
        }

        val textViewTitle: AppCompatTextView = view!!.findViewById(R.id.textViewTitle)
        textViewTitle.text = getString(R.string.video_plans)

        setOnClickListener()
        // Replaces the listener that setOnClickListener just attached; both end in
        // navigator.goBack().
        val imageViewBack = view!!.findViewById<AppCompatImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener {
            navigator.goBack()
        }

        userPlanList = ArrayList()
        userPlanList.add(
            UserPlan(
                "11",
                "SINGLE VIDEO",
                "£3/video",
                "Unlock this video for life.",
                "Unlock the whole video library plus more.",
                true
            )
        )
        userPlanList.add(
            UserPlan(
                "21",
                "ANNUAL",
                "£5/month",
                "Search for local dentists and view sample videos \n \n After consultation advice",
                "Search for your local dentists \n \n After consultation advice \n \n View entire video library, exclusively free for annual members \n \n *Four video calls a year, saving yourself 25% for consultations \n \n ^Minimum sign up for 12 months",
                false
            )
        )

        userPlanAdapter = VideoPlanAdapter(context!!, this, session)
        val recyclerViewUserPlanExpand: RecyclerView =
            view!!.findViewById(R.id.recyclerViewUserPlanExpand)
        recyclerViewUserPlanExpand.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = userPlanAdapter
        }
        userPlanAdapter.items = userPlanList
    }

    private fun setOnClickListener() {
        val imageViewBack = view!!.findViewById<AppCompatImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener(this)

        val textViewNext: AppCompatTextView = view!!.findViewById(R.id.textViewNext)
        textViewNext.setOnClickListener(this)
    }

    override fun onClick(userPlan: UserPlan) {
        // Only id "11" maps to "0"; every other id, such as the ANNUAL plan's "21", maps to "1".
        selectedIndex = if (userPlan.id == "11") "0" else "1"
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.textViewNext -> {

                // An annual user choosing the annual plan skips the credit check
                if (selectedIndex.toInt() != 0 && !(selectedIndex.toInt() == 1 && (session.user!!.userType!!.toLowerCase() == "annual")))
                    // This class sets selectedIndex only to "0" or "1". So this block runs only
                    // when a user whose type is not annual picks the annual plan, and that user is
                    // stopped here with the message.
                    if (session.user!!.userType!!.toLowerCase() != "annual") {
                        showMessage("Could not proceed with annual plan as all credits has been consumed.")
                        return
                    } else if (session.user!!.credit == 0) {
                        showMessage("Could not proceed with annual plan as all credits has been consumed.")
                        return
                    }

                // The price is a bare number: the single-video plan gives "3" and plan name
                // "free", the annual plan gives "5" and "annual".
                val price = if (selectedIndex.toInt() == 0) {
                    session.user!!.userSelectedPlan = "free"
                    "3"
                } else {
                    session.user!!.userSelectedPlan = "annual"
                    "5"
                }

                // A registered cardFragment takes precedence over viewFor, so this branch only
                // returns to the card screen.
                if (cardFragment != null)
                    navigator.goBack()
                else if (viewFor == "Payment") {
                    planSelected = price
                } else if (viewFor == "Video") {
                    val bundle = Bundle()
                    bundle.putString("price", "£$price")
                    bundle.putString("videoId", videoId)
                    bundle.putString("viewFor", "Video")
                    // Hands this fragment to the new CardFragment through videoInstance. The safe
                    // calls skip setBundle and add if hasData returns null.
                    navigator.load(CardFragment::class.java)
                        .hasData(object : Passable<CardFragment> {
                            override fun passData(t: CardFragment) {
                                t.videoInstance(this@VideoPlanFragment)
                            }
                        })
                        ?.setBundle(bundle)
                        ?.add(true)
                }
            }

            R.id.imageViewBack -> {
                navigator.goBack()
            }
        }
    }

    fun cardInstance(cardInstance: CardFragment) {
        cardFragment = cardInstance

    }

    /**
     * When a card screen is registered, its payment popup is shown first; the return value still
     * comes from the base class.
     */
    override fun onBackActionPerform(): Boolean {
        if (cardFragment != null)
            cardFragment!!.showPaymentPopup()
        return super.onBackActionPerform()
    }

    override fun createLayout(): Int {
        return R.layout.fragment_video_plan
    }
}
