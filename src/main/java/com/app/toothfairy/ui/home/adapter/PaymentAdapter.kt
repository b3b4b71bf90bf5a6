/*
 * Shows a list of PaymentList entries as rows inflated from row_payment, each with a logo loaded
 * through Glide and a name. Tapping a row marks that entry selected and every other entry
 * unselected in the adapter's items. It then passes the tapped entry and its position to the
 * PaymentCallback and asks the whole list to redraw.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import com.bumptech.glide.Glide

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_payment.view.*

class PaymentAdapter(
    private val context: Context,
    private val paymentCallback: PaymentCallback
) :
    AdvanceRecycleViewAdapter<PaymentAdapter.PaymentViewHolder, PaymentList>() {
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): PaymentViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.row_payment, parent, false)
        return PaymentViewHolder(
            view,
            paymentCallback
        )
    }

    override fun onBindDataHolder(
        holder: PaymentViewHolder?,
        position: Int,
        item: PaymentList?
    ) {
        item?.let { holder?.bindData(it) }
    }

    inner class PaymentViewHolder(
        override val containerView: View,
        private val paymentCallback: PaymentCallback
    ) : BaseHolder<PaymentList>(containerView), LayoutContainer {

        fun bindData(payment: PaymentList) {

            Glide.with(context).load(payment.logo)
                .into(containerView.imageViewCard)

            containerView.textViewName.text = payment.name

            containerView.constraintInner.setOnClickListener {
                // Selection is updated before the callback runs, so the receiver already sees
                // isSelect set on the tapped entry; notifyDataSetChanged afterwards rebinds every
                // row, not only the rows whose flag changed.
                allDeselect(payment.id)
                paymentCallback.onClick(payment, adapterPosition)
                notifyDataSetChanged()
            }

        }
    }

    // Sets isSelect to true for each item whose id equals the given id and false for the rest; an
    // empty list is left unchanged, and items sharing the same id would all end up selected.
    fun allDeselect(id: String) {
        for (payment in items) {
            if (payment.id == id) {
                payment.isSelect = true
            } else
                payment.isSelect = false
        }
    }

    interface PaymentCallback {
        fun onClick(
            paymentPlan: PaymentList,
            position: Int
        )
    }
}
