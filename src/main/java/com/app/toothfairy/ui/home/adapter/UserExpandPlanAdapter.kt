/*
 * Binds plan rows in a RecyclerView list, styling the amount differently by row position and, for
 * the second row, by the session user's type. createDataHolder inflates row_user_plan, and
 * onBindDataHolder hands each non-null item to the holder's bindData. bindData fills the texts,
 * applies selected or unselected colors and wires the click listeners. Tapping a card marks plans
 * with that id selected through allDeselect, redraws every row and then reports the plan through
 * UserPlanCallback; tapping the info icon toggles the full description. Selection lives in each
 * UserPlan's isSelect flag, which the rows and the adapter share.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.toothfairy.R
import com.app.toothfairy.core.Session
import com.app.toothfairy.data.pojo.PaymentPlan
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_user_plan.view.*

class UserExpandPlanAdapter(
    private val context: Context,
    private val userPlanCallback: UserPlanCallback,
     val session: Session
) : AdvanceRecycleViewAdapter<UserExpandPlanAdapter.UserPlanViewHolder, UserPlan>() {

    // Receives the tapped plan after the list's selection flags have already been updated.
    interface UserPlanCallback {
        fun onClick(userPlan: UserPlan)
    }

    // attachToRoot is false because the RecyclerView attaches the row itself.
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): UserPlanViewHolder {
        return UserPlanViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.row_user_plan, parent, false),
            userPlanCallback
        )
    }

    // A null holder or item is skipped, so the row keeps whatever it last showed.
    override fun onBindDataHolder(holder: UserPlanViewHolder?, position: Int, item: UserPlan?) {
        if (item != null && holder != null) {
            holder.bindData(item)
        }
    }

    // Inner so that bindData can reach the adapter's context, session, allDeselect and
    // notifyDataSetChanged.
    inner class UserPlanViewHolder(
        override val containerView: View,
        internal val userPlanCallback: UserPlanCallback
    ) :
        BaseHolder<PaymentPlan>(containerView), LayoutContainer {

        fun bindData(userPlan: UserPlan) {
            containerView.textViewTitle.text = userPlan.title
            // Row 0 highlights the first three characters of amount, so amount must be at least
            // three characters long or setSpan throws.
            if (adapterPosition == 0) {
                val name = userPlan.amount
                val nameSpan = SpannableString(name)
                // 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                nameSpan.setSpan(android.text.style.StyleSpan(Typeface.BOLD), 0, 3, 33)
                nameSpan.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.sky_blue)),
                    0,
                    3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                nameSpan.setSpan(RelativeSizeSpan(1.8f), 0, 3, 33)
                containerView.textViewAmount.text = nameSpan



            } else if (adapterPosition == 1) {


                // Needs a signed-in user, because a null session.user throws here; lowercasing
                // makes "Annual" and "ANNUAL" both take the credit branch.
                val body = session.user!!.userType.toLowerCase()

                if (body == "annual") {

                    // Shows "credit/total credits", where total is at least 3
                    val barannum: Int =
                        if (session.user!!.credit > 3) session.user!!.credit else 3

                    // With credit 1 this yields "1/3 credits"; with credit 12 it yields "12/12
                    // credits".
                    val firstwordcredit = session.user!!.credit.toString() + "/"
                    val creditcount = "$firstwordcredit$barannum"
                    val words = "$creditcount credits"
                    // Rebuilds the same "credit/total" prefix, whose length bounds the three spans
                    // below: 3 characters for "1/3" and 5 for "12/12", leaving " credits"
                    // unstyled.
                    val dearname = session.user!!.credit.toString() + "/"
                    val ic_creditcount = "$dearname$barannum"


                    val nameSpan = SpannableString(words)
                    nameSpan.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        ic_creditcount.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    nameSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.sky_blue)),
                        0,
                        ic_creditcount.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    nameSpan.setSpan(
                        RelativeSizeSpan(1.8f),
                        0,
                        ic_creditcount.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    containerView.textViewAmount.text = nameSpan
                } else {

                    // Other user types on row 1 style only the first two characters, so amount
                    // needs at least two.
                    val name = userPlan.amount
                    val nameSpan = SpannableString(name)
                    nameSpan.setSpan(android.text.style.StyleSpan(Typeface.BOLD), 0, 2, 33)
                    nameSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.sky_blue)),
                        0,
                        2,
                        33
                    )
                    nameSpan.setSpan(RelativeSizeSpan(1.8f), 0, 2, 33)
                    containerView.textViewAmount.text = nameSpan


                }


            } else {
                // Rows from index 2 on show amount as plain text.
                containerView.textViewAmount.text = userPlan.amount
            }


            // Every branch sets text color, background and icon, since a recycled view would
            // otherwise keep another plan's look.
            if (userPlan.isSelect) {
                containerView.textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                containerView.textViewTitle.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.sky_blue
                    )
                )
                containerView.imageViewIcon.setImageResource(R.drawable.ic_info_blue)
            } else {
                containerView.textViewTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_color
                    )
                )
                containerView.textViewTitle.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                containerView.imageViewIcon.setImageResource(R.drawable.ic_info_grey)
            }

            containerView.textViewDesc.text = userPlan.shortDesc
            containerView.textViewFullDesc.text = userPlan.fullDesc
            // Collapsed on every bind, so a recycled view or the full redraw after a card tap
            // closes any open description.
            containerView.textViewFullDesc.visibility = View.GONE

            // Flags are set first, notifyDataSetChanged then redraws every row with the new
            // colors, and the callback sees the updated selection; the listener is replaced on
            // each bind so it captures this row's plan.
            containerView.cardView.setOnClickListener {
                allDeselect(userPlan.id)
                notifyDataSetChanged()
                userPlanCallback.onClick(userPlan)
            }

            // Expansion state lives only in the view's visibility, not in the plan.
            containerView.imageViewIcon.setOnClickListener {
                if (containerView.textViewFullDesc.isVisible) {
                    containerView.textViewFullDesc.visibility = View.GONE
                } else {
                    containerView.textViewFullDesc.visibility = View.VISIBLE
                }
            }
        }
    }

    // Sets isSelect true for every item whose id equals id and false for the rest, so with unique
    // ids exactly one plan ends up selected; an id not in the list clears all selections.
    fun allDeselect(id: String) {
        items.forEach {
            if (it.id == id) {
                it.isSelect = true
            } else
                it.isSelect = false
        }
    }
}
