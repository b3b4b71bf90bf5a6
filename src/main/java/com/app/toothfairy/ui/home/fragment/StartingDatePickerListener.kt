/*
 * Stores the date picked for an appointment start on the fragment, then chains a time picker and
 * writes the combined date and time into the editTextWhen field. startCal carries the picked day
 * into the time picker, and startDate keeps it as a formatted string. startYear, startMonth and
 * strDate are back at zero when onDateSet returns.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.app.toothfairy.R
import com.app.toothfairy.ui.util.AppHelper
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

class StartingDatePickerListener(private val appointmentFragment: AppointmentFragment) : DatePickerDialog.OnDateSetListener {
    /**
     * starting date picker listener
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        appointmentFragment.startYear = year
        appointmentFragment.startMonth = month
        appointmentFragment.strDate = dayOfMonth
        appointmentFragment.startCal = Calendar.getInstance()
        // month is zero-based in both DatePicker and Calendar, so a March pick arrives as 2 and is
        // passed through unchanged.
        appointmentFragment.startCal.set(
            appointmentFragment.startYear,
            appointmentFragment.startMonth,
            appointmentFragment.strDate
        )
        appointmentFragment.calender = Calendar.getInstance()
        appointmentFragment.startYear = 0
        appointmentFragment.startMonth = 0
        appointmentFragment.strDate = 0
        appointmentFragment.startTime = ""
        appointmentFragment.startDate = ""
        appointmentFragment.startDate = AppHelper.formatPromoCodeDate(year, month, dayOfMonth)
        AppHelper.openTimePicker(
            appointmentFragment.startCal,
            appointmentFragment.activity!!,
            object : AppHelper.TimeCallback {
                override fun onTimeSelected(time: String, calender: Calendar) {
                    appointmentFragment.startTime = time
                    // The time string is placed before startDate with a space, parsed, and
                    // rewritten as hour:minute, weekday, day, abbreviated month and year.
                    val strDate = AppHelper.getDateToString(
                        AppHelper.getDateFromString(appointmentFragment.startTime + " " + appointmentFragment.startDate),
                        "HH:mm EEE, dd MMM yyyy"
                    )
                    appointmentFragment.requireView().findViewById<TextInputEditText>(R.id.editTextWhen).setText(strDate)
                }
            }
        )
    }
}
