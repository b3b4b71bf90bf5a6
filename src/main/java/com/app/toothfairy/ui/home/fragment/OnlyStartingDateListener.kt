/*
 * Handles a date chosen in the booking date picker by offering only the fixed slots published for
 * that day. It writes the date into several fields of BookAppointmentFragment and filters the
 * fragment's arrSpecificSlotTimes by the server-formatted date. It then either opens
 * SlotBottomSheetFragment with the matching slots or shows a message. When a slot is picked, its
 * time and the date are stored on the fragment and written into editTextWhen.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Slot
import com.app.toothfairy.ui.home.bottomsheet.SlotBottomSheetFragment
import com.app.toothfairy.ui.util.AppHelper
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

internal class OnlyStartingDateListener(private val fragment: BookAppointmentFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view1: DatePicker?, year: Int, month: Int, day: Int) {
        fragment.startYear = year
        fragment.startMonth = month
        fragment.strDate = day
        fragment.startCal = Calendar.getInstance()
        fragment.startCal!!.set(fragment.startYear, fragment.startMonth, fragment.strDate)
        fragment.calender = Calendar.getInstance()
        // The separate year, month and day fields are zeroed once startCal holds the date, so
        // startCal is what keeps it.
        fragment.startYear = 0
        fragment.startMonth = 0
        fragment.strDate = 0
        fragment.startDate = ""
        // java.util.Date counts years from 1900 and months from zero, so picking 17 Nov 2020 gives
        // Date(120, 10, 17).
        fragment.selectedDate = Date(year - 1900, month, day)
        fragment.startDate = AppHelper.formatPromoCodeDate(year, month, day)
        val dateInDAYYYEAR = AppHelper.formatServerDate(year, month, day)
        val tempList = ArrayList<Slot>()
        for (slot in fragment.arrSpecificSlotTimes) {
            if (slot.date == dateInDAYYYEAR) {
                // Entries sharing a date are merged into one list; a matching entry whose slots
                // list is null throws here.
                tempList.addAll(slot.slots!!)
            }
        }
        if (tempList.size > 0) {
            SlotBottomSheetFragment.showDialog(fragment.childFragmentManager, tempList) { value ->
                fragment.selectedIndexForTime = value.toInt()
                val slotTime = tempList[value.toInt()].start_at + fragment.startDate
                fragment.startTime = ""
                fragment.startTime = tempList[value.toInt()].start_at
                fragment.selectedSlotTime = slotTime
                fragment.instantTimeBook = false
                val date = fragment.startTime + " "
                // Joins the slot start and startDate with a space, parses that and reformats it
                // into the HH:mm EEE, dd MMM yyyy text shown to the user.
                val dateToString = AppHelper.getDateToString(AppHelper.getDateFromString(date + fragment.startDate), "HH:mm EEE, dd MMM yyyy")
                fragment.requireView().findViewById<TextInputEditText>(R.id.editTextWhen).setText(dateToString)
            }
        } else {
            fragment.showMessage("No slot available for that date")
        }
    }

}
