/*
 * Shows upcoming bookings in the same row_previous_booking layout as the pending list. Each bind
 * sets the time, first name and status from an Upcoming item. A tap on a row hands that item to
 * the MyBookingCallback passed to the constructor.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Upcoming
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_previous_booking.view.*

class MyBookingUpcomingAdapter(private val previousBookingCallback: MyBookingCallback) :
    AdvanceRecycleViewAdapter<MyBookingUpcomingAdapter.PastBookingViewHolder, Upcoming>() {

    // Inflates without attaching to the parent, which stays the recycler's job. Each holder gets
    // the adapter's callback.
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
        item: Upcoming?
    ) {
        // Binding is skipped when either the item or the holder is null.
        item?.let { holder?.bindData(it) }
    }

    inner class PastBookingViewHolder(
        override val containerView: View,
        val previousBookingCallback: MyBookingCallback
    ) : BaseHolder<Upcoming>(containerView),
        LayoutContainer {

        fun bindData(booking: Upcoming) {
            // Drops "T" and "Z" so the value parses with the pattern below. For example,
            // "yyyy-MM-ddTHH:mm:ss.SSSZ" becomes "yyyy-MM-dd HH:mm:ss.SSS".
            val new_e = booking.booking_time.toString().replace("Z", "").replace("T", " ")
            // The output pattern gives hour:minute, then weekday, day, month and year. A null
            // result blanks the time rather than leaving a reused row's old value.
            val answer = AppHelper.dateTimeConvertServerToLocal(new_e,"yyyy-MM-dd HH:mm:ss.SSS","HH:mm EEE, dd MMM yyyy")
            if(answer != null) {
                containerView.textViewTime.text = answer
            } else {
                containerView.textViewTime.text = ""

            }
            containerView.textViewName.text = booking.firstName
            containerView.textViewStatus.text = booking.status
            // Replaced on each bind, so a recycled row reports its current booking.
            containerView.setOnClickListener {
                previousBookingCallback.onClick(booking)
            }

        }
    }

    interface MyBookingCallback {
        fun onClick(currentBooking: Upcoming)
    }
}
