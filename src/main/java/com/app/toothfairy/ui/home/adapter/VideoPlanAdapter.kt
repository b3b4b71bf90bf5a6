/*
 * Lists UserPlan entries as cards, and tapping a card selects only that plan. bindData fills the
 * title, the amount with its first two characters styled, the short description and a hidden full
 * description, and it colours the title and info icon from isSelect. Tapping a card runs
 * allDeselect, which sets the selection flags across all items. It then redraws the whole list and
 * only then reports the plan to UserPlanCallback. The info icon shows or hides the full
 * description for that row only.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.app.toothfairy.R
import com.app.toothfairy.core.Session
import com.app.toothfairy.data.pojo.PaymentPlan
import com.app.toothfairy.data.pojo.UserPlan
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer

class VideoPlanAdapter(
    private val context: Context,
    private val userPlanCallback: UserPlanCallback,
    val session: Session
) :
    AdvanceRecycleViewAdapter<VideoPlanAdapter.UserPlanViewHolder, UserPlan>() {


    override fun createDataHolder(parent: ViewGroup?, viewType: Int): UserPlanViewHolder {
        val view: View =
            LayoutInflater.from(parent?.context).inflate(R.layout.row_user_plan, parent, false)
        return UserPlanViewHolder(view, userPlanCallback)
    }

    override fun onBindDataHolder(holder: UserPlanViewHolder?, position: Int, item: UserPlan?) {
        item?.let {
            holder?.bindData(it)
        }
    }

    inner class UserPlanViewHolder(
        override val containerView: View,
        val userPlanCallback: UserPlanCallback
    ) : BaseHolder<PaymentPlan>(containerView), LayoutContainer {
        fun bindData(userPlan: UserPlan) {

            containerView.findViewById<AppCompatTextView>(R.id.textViewTitle).text = userPlan.title


            val text1: String = userPlan.amount

            // First two characters of the amount: bold, highlighted and enlarged
            val sb1 = StyleSpan(Typeface.BOLD)
            // The spans run from index 0 to 2, so amount needs at least two characters. setSpan
            // throws for an end past the text length. With "99/month", "99" is styled and "/month"
            // stays plain.
            val text1Spannable: Spannable = SpannableString(text1)
            text1Spannable.setSpan(sb1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text1Spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.sky_blue
                    )
                ), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );


            // The same two characters are drawn at 1.8 times the surrounding text size.
            val proportion1 = RelativeSizeSpan(1.8f)
            text1Spannable.setSpan(proportion1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            containerView.findViewById<AppCompatTextView>(R.id.textViewAmount).text =
                text1Spannable



            // A selected plan gets white title text on sky_blue and the blue info icon. Otherwise
            // it gets text_color on white and the grey icon. Both branches set all three values,
            // so recycled holders never keep the look of another selection.
            if (userPlan.isSelect) {
                containerView.findViewById<AppCompatTextView>(R.id.textViewTitle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                containerView.findViewById<AppCompatTextView>(R.id.textViewTitle).setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.sky_blue
                    )
                )
                containerView.findViewById<AppCompatImageView>(R.id.imageViewIcon)
                    .setImageResource(R.drawable.ic_info_blue)

            } else {
                containerView.findViewById<AppCompatTextView>(R.id.textViewTitle).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_color
                    )
                )
                containerView.findViewById<AppCompatTextView>(R.id.textViewTitle).setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                containerView.findViewById<AppCompatImageView>(R.id.imageViewIcon)
                    .setImageResource(R.drawable.ic_info_grey)

            }


            containerView.findViewById<AppCompatTextView>(R.id.textViewDesc).text =
                userPlan.shortDesc
            containerView.findViewById<AppCompatTextView>(R.id.textViewFullDesc).text =
                (userPlan.fullDesc)
            // The full description is collapsed on every bind. An expanded row therefore closes
            // again when the list is rebound, including by the notifyDataSetChanged after a card
            // tap.
            containerView.findViewById<AppCompatTextView>(R.id.textViewFullDesc).visibility =
                View.GONE


            containerView.findViewById<AppCompatImageView>(R.id.imageViewIcon).setOnClickListener {

                // Reads the view's current visibility to flip it, so the open or closed state
                // lives only in this row's view and not in the data.
                if (containerView.findViewById<AppCompatTextView>(R.id.textViewFullDesc).visibility == View.VISIBLE) {

                    containerView.findViewById<AppCompatTextView>(R.id.textViewFullDesc).visibility =
                        View.GONE
                } else {

                    containerView.findViewById<AppCompatTextView>(R.id.textViewFullDesc).visibility =
                        View.VISIBLE
                }
            }

            // The flags must be updated before notifyDataSetChanged, so that every row rebinds
            // with the new isSelect colours. The callback runs last and receives the tapped plan.
            containerView.findViewById<CardView>(R.id.cardView).setOnClickListener {
                allDeselect(userPlan.id)
                notifyDataSetChanged()
                userPlanCallback.onClick(userPlan)
            }
        }
    }

    /**
     * Walks every adapter item and sets isSelect to true only where the id equals the given one,
     * and false everywhere else. If no id matches, no plan is left selected. If several items
     * share the id, all of them are selected.
     */
    fun allDeselect(id: String) {
        for (userPlan in items) {
            if (userPlan.id == id)
                userPlan.isSelect = true
            else
                userPlan.isSelect = false
        }
    }

    /**
     * Implemented by the owner of the adapter. It is called once per card tap, after the selection
     * has been redrawn.
     */
    interface UserPlanCallback {
        fun onClick(userPlan: UserPlan)
    }
}
