/*
 * Displays payment plans in a list: createDataHolder inflates one row_payment_plan view per row
 * and wraps it in a PaymentPlanViewHolder, and onBindDataHolder passes each non-null plan to that
 * holder's bindData. The holder fills in the title, price and description, styles only the price
 * part of the amount line, and forwards row taps to the PaymentPlanCallback given to the adapter.
 */
package com.app.toothfairy.ui.payment.adapter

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

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.PaymentPlan
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_payment_plan.view.*

class PaymentPlanAdapter(private val context: Context,private val paymentPlanCallback: PaymentPlanCallback) : AdvanceRecycleViewAdapter<PaymentPlanAdapter.PaymentPlanViewHolder, PaymentPlan>() {

    // Inflating with attachToRoot false leaves attaching the row to the RecyclerView; every holder
    // shares the adapter's single callback instance.
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): PaymentPlanViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.row_payment_plan, parent, false)
        return PaymentPlanViewHolder(
            view,paymentPlanCallback
        )
    }

    // If the holder or item is null, nothing is bound, so a recycled row keeps its previous
    // content.
    override fun onBindDataHolder(holder: PaymentPlanViewHolder?, position: Int, item: PaymentPlan?) {
        item?.let {
            holder?.bindData(it)
        }
    }

    // It is declared inner so that bindData can read the adapter's context for the colour lookup.
    inner class PaymentPlanViewHolder(override val containerView: View, private val paymentPlanCallback: PaymentPlanCallback) : BaseHolder<PaymentPlan>(containerView), LayoutContainer {

        fun bindData(paymentPlan: PaymentPlan) {
            containerView.textViewTitle.text = paymentPlan.title
            // For amount "£5" the text becomes "£5/month", and all three spans cover indexes 0 to
            // 2. So "£5" is bold, sky blue and 1.8 times larger, while "/month" keeps the default
            // style.
            val amount = "${paymentPlan.amount}/month"
            val recipeStyle = StyleSpan(Typeface.BOLD)
            val amountSpan = SpannableString(amount)
            amountSpan.setSpan(recipeStyle, 0, paymentPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            amountSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.sky_blue)), 0, paymentPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            amountSpan.setSpan(RelativeSizeSpan(1.8f), 0, paymentPlan.amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            containerView.textViewAmount.text = amountSpan
            containerView.textViewDesc.text = paymentPlan.desc
            containerView.setOnClickListener {
                paymentPlanCallback.onClick(paymentPlan)
            }
        }
    }
    interface PaymentPlanCallback{
        fun onClick(paymentPlan: PaymentPlan)
    }
}
