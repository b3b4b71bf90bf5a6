/*
 * Shows pending bookings as list rows. Each holder wraps one inflated row_previous_booking view,
 * and each bind fills in the booking's time, first name and status. A tap on a row passes that
 * row's Pending item to the MyBookingCallback given when the adapter is built.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Pending
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_previous_booking.view.*

class MyBookingPendingAdapter(private val previousBookingCallback: MyBookingCallback) :
    AdvanceRecycleViewAdapter<MyBookingPendingAdapter.PastBookingViewHolder, Pending>() {

    // The row is inflated with attachToRoot false so the recycler, not this method, adds it to the
    // parent. Every holder shares the adapter's callback.
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): PastBookingViewHolder {
        return PastBookingViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.row_previous_booking,
                parent, false
            ), previousBookingCallback
        )
    }

    override fun onBindDataHolder(
        holder: PastBookingViewHolder?,
        position: Int,
        item: Pending?
    ) {
        // A null item or holder binds nothing, so that row keeps what it showed before.
        item?.let { holder?.bindData(it) }
    }

    inner class PastBookingViewHolder(
        override val containerView: View,
        val previousBookingCallback: MyBookingCallback
    ) : BaseHolder<Pending>(containerView),
        LayoutContainer {

        fun bindData(booking: Pending) {

            // Strips the ISO markers so the text fits the parse pattern. For example,
            // "yyyy-MM-ddTHH:mm:ss.SSSZ" becomes "yyyy-MM-dd HH:mm:ss.SSS".
            val new_e = booking.booking_time.replace("Z", "").replace("T", " ")
            // Reads the cleaned text with the first pattern and writes it as hour and minute, then
            // weekday, day, month and year. A null result is shown as an empty time.
            val answer = AppHelper.dateTimeConvertServerToLocal(new_e,"yyyy-MM-dd HH:mm:ss.SSS","HH:mm EEE, dd MMM yyyy")
            if(answer != null) {
                containerView.textViewTime.text = answer
            } else {
                containerView.textViewTime.text = ""

            }
            containerView.textViewName.text = booking.firstName
            containerView.textViewStatus.text = booking.status

            // This is set again on every bind, so a reused row drops its old listener and reports
            // the booking it now shows.
            containerView.setOnClickListener {
                previousBookingCallback.onClick(booking)
            }
        }
    }

    interface MyBookingCallback {
        fun onClick(currentBooking: Pending)
    }
}
