/*
 * Shows the same row layout and selection flow as the expanded plan list, but every row's amount
 * gets the same styling regardless of position, and unselected titles use the seekbar color as
 * background. bindData fills title, amount and descriptions and colors the title by isSelect. A
 * card click reselects through allDeselect, redraws the list and calls UserPlanCallback, and an
 * icon click toggles the full description.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.PaymentPlan
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.ui.util.CustomTypeFace
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_user_plan.view.*

class UserPlanAdapter(
    private val context: Context,
    private val userPlanCallback: UserPlanCallback
) : AdvanceRecycleViewAdapter<UserPlanAdapter.UserPlanViewHolder, UserPlan>() {

    interface UserPlanCallback {
        fun onClick(userPlan: UserPlan)
    }

    override fun createDataHolder(parent: ViewGroup?, viewType: Int): UserPlanViewHolder {
        return UserPlanViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.row_user_plan, parent, false),
            userPlanCallback
        )
    }

    // A null holder or item leaves the row unchanged.
    override fun onBindDataHolder(holder: UserPlanViewHolder?, position: Int, item: UserPlan?) {
        if (item != null && holder != null) {
            holder.bindData(item)
        }
    }

    // Inner so it can reach the adapter's context, allDeselect and notifyDataSetChanged.
    inner class UserPlanViewHolder(
        override val containerView: View,
        internal val userPlanCallback: UserPlanCallback
    ) :
        BaseHolder<PaymentPlan>(containerView), LayoutContainer {

        fun bindData(userPlan: UserPlan) {
            containerView.textViewTitle.text = userPlan.title
            
            // Both branches set all three properties, so a recycled row never keeps another plan's
            // selection look.
            if (userPlan.isSelect) {
                containerView.textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                containerView.textViewTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.sky_blue))
                containerView.imageViewIcon.setImageResource(R.drawable.ic_info_blue)
            } else {
                containerView.textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color))
                containerView.textViewTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.seekbar))
                containerView.imageViewIcon.setImageResource(R.drawable.ic_info_grey)
            }

           // Only the exact, case-sensitive text "Free" gets a sky blue span over its whole
           // length; every other amount starts unstyled.
           val amountSpan = if(userPlan.amount == "Free") {
                SpannableString(userPlan.amount).apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.sky_blue)), 0, userPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else SpannableString(userPlan.amount)

            // The semi-bold font is passed to a CustomTypeFace span, and the text is enlarged 1.8
            // times, both across the whole amount.
            val typeFace = ResourcesCompat.getFont(context, R.font.gilroy_semi_bold)
            amountSpan.setSpan(CustomTypeFace("", typeFace), 0, userPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            amountSpan.setSpan(RelativeSizeSpan(1.8f), 0, userPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // This color span covers the whole amount for every plan, so "Free" and priced amounts
            // end up in the same sky blue.
            amountSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.sky_blue)), 0, userPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            containerView.textViewAmount.text = amountSpan

            containerView.textViewDesc.text = userPlan.shortDesc
            containerView.textViewFullDesc.text = userPlan.fullDesc
            // Collapsed on each bind, including the full redraw that a card tap triggers.
            containerView.textViewFullDesc.visibility = View.GONE

            // Flags change first, so the redraw shows the new selection and the callback receives
            // a list that is already updated.
            containerView.cardView.setOnClickListener {
                allDeselect(userPlan.id)
                notifyDataSetChanged()
                userPlanCallback.onClick(userPlan)
            }

            // The expanded state lives only in the view's visibility, so it is lost on the next
            // bind.
            containerView.imageViewIcon.setOnClickListener {
                if (containerView.textViewFullDesc.isVisible) {
                    containerView.textViewFullDesc.visibility = View.GONE
                } else {
                    containerView.textViewFullDesc.visibility = View.VISIBLE
                }
            }
        }
    }

    // Marks the items matching id as selected and clears all others; an id absent from items
    // leaves nothing selected.
    fun allDeselect(id: String) {
        items.forEach {
            if (it.id == id) {
                it.isSelect = true
            } else
                it.isSelect = false
        }
    }
}
