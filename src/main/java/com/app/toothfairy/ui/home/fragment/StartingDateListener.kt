/*
 * Handles a date chosen in the booking date picker when any time may be booked. It saves the date
 * to BookAppointmentFragment, then opens a time picker seeded with that date. The chosen time and
 * the date are combined and written into editTextWhen.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.app.toothfairy.R
import com.app.toothfairy.ui.util.AppHelper
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

internal class StartingDateListener(private val fragment: BookAppointmentFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view1: DatePicker?, year: Int, month: Int, day: Int) {
        fragment.startYear = year
        fragment.startMonth = month
        fragment.strDate = day
        fragment.startCal = Calendar.getInstance()
        fragment.startCal!!.set(fragment.startYear, fragment.startMonth, fragment.strDate)
        fragment.calender = Calendar.getInstance()
        // The separate fields are zeroed right after startCal is set, leaving startCal and
        // startDate as the lasting record of the choice.
        fragment.startYear = 0
        fragment.startMonth = 0
        fragment.strDate = 0
        fragment.startDate = ""
        fragment.startDate = AppHelper.formatPromoCodeDate(year, month, day)
        // activity!! throws if the fragment is no longer attached when the date is set.
        AppHelper.openTimePicker(fragment.startCal!!, fragment.activity!!, object : AppHelper.TimeCallback {
            override fun onTimeSelected(time: String, calender: Calendar) {
                fragment.startTime = ""
                fragment.startTime = time
                // Choosing a specific time marks the booking as not instant.
                fragment.instantTimeBook = false
                val date = fragment.startTime + " "
                // 18:43 Tue, 17 Nov 2020
                fragment.selectedSlotTime = AppHelper.getDateToString(AppHelper.getDateFromString(date + fragment.startDate),"HH:mm EEE, dd MMM yyyy")
                fragment.requireView().findViewById<TextInputEditText>(R.id.editTextWhen).setText(fragment.selectedSlotTime)
            }

        })
    }

}
