/*
 * Shows the payment plan screen: bindData sets the heading, routes the back, cancel and
 * payment-history views to onClick(View), and fills a vertical RecyclerView with a
 * PaymentPlanAdapter over a locally built one-entry list. The fragment also serves as the
 * adapter's PaymentPlanCallback, so row taps arrive at onClick(PaymentPlan), told apart from the
 * view handler by parameter type.
 */
package com.app.toothfairy.ui.payment.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.PaymentPlan
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.payment.adapter.PaymentPlanAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_payment_plan.view.*

class PaymentPlanFragment : BaseFragment(), View.OnClickListener, PaymentPlanAdapter.PaymentPlanCallback {

    // Both lateinit fields are assigned only in bindData; reading either one earlier throws
    // UninitializedPropertyAccessException.
    lateinit var paymentPlanAdapter : PaymentPlanAdapter
    lateinit var paymentPlanList : ArrayList<PaymentPlan>

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout() = R.layout.fragment_payment_plan

    override fun bindData() {
        requireView().textViewTitle.text = getString(R.string.my_payment_plan)
        setOnClickListener()
        paymentPlanList = ArrayList()
        paymentPlanList.add(PaymentPlan("Annual","£5","Book a consultation with a dentist at your convenience"))
        paymentPlanAdapter = PaymentPlanAdapter(context!!,this)
        requireView().recyclerViewPaymentPlan.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paymentPlanAdapter
        }
        paymentPlanAdapter.items = paymentPlanList
    }
    private fun setOnClickListener() {
        requireView().imageViewBack.setOnClickListener(this)
        requireView().cardViewCancel.setOnClickListener(this)
        requireView().cardViewPaymentHistory.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Back and cancel both return through navigator.goBack(); any other id matches no branch.
        // The !! throws if the handler receives a null view.
        when(view!!.id) {
            R.id.imageViewBack,R.id.cardViewCancel -> navigator.goBack()
        }
    }

    override fun onClick(paymentPlan: PaymentPlan) {
    }
}
