/*
 * Lists previous bookings, showing each one's time, name and status. The server booking_time text
 * is reshaped to a plain pattern and converted by AppHelper into a local display string. If the
 * conversion gives null, the time label is left empty. Taps hand the booking to the
 * MyBookingCallback passed to the adapter, which createDataHolder gives to every holder.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Previous
import com.app.toothfairy.ui.util.AppHelper
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_previous_booking.view.*

class MyBookingAdapter(private val previousBookingCallback: MyBookingCallback)
    : AdvanceRecycleViewAdapter<MyBookingAdapter.PastBookingViewHolder, Previous>() {
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): PastBookingViewHolder {
        return PastBookingViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.row_previous_booking, parent, false)
        ,previousBookingCallback)
    }

    // A null holder or item skips binding, so the recycled row keeps its earlier content.
    override fun onBindDataHolder(holder: PastBookingViewHolder?, position: Int, item: Previous?) {
        item?.let { model -> holder?.bindData(model) }
    }

    // The callback comes in as a constructor parameter of the holder, supplied by
    // createDataHolder, rather than being read from the adapter's own field.
    inner class PastBookingViewHolder(override val containerView: View,private val previousBookingCallback: MyBookingCallback) : BaseHolder<Previous>(containerView), LayoutContainer {
        /**
         * Every bind sets the time, name and status and replaces the click listener, so nothing
         * carries over from the booking the row showed before.
         */
        fun bindData(booking: Previous) {
            // Turns "yyyy-MM-ddTHH:mm:ss.SSSZ" into "yyyy-MM-dd HH:mm:ss.SSS" by removing the "Z"
            // and swapping the "T" for a space, so the text matches the input pattern.
            val dateLocal = AppHelper.dateTimeConvertServerToLocal(
                booking.booking_time.replace("Z", "")
                    .replace("T", " "),
                "yyyy-MM-dd HH:mm:ss.SSS",
                "HH:mm EEE, dd MMM yyyy"
            )
            // A null result sets the text to an empty string rather than leaving it alone. This
            // clears the previous booking's time on a recycled row.
            dateLocal?.let {
                containerView.textViewTime.text = it
            } ?: run {
                containerView.textViewTime.text = ""
            }
            containerView.textViewName.text = booking.firstName
            containerView.textViewStatus.text = booking.status
            containerView.setOnClickListener { previousBookingCallback.onClick(booking) }
        }
    }
    interface MyBookingCallback{
        fun onClick(currentBooking:Previous)
    }
}
