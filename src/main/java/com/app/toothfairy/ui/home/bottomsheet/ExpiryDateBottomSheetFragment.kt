/*
 * Shows a bottom-sheet picker with day, month and year wheels under a caller-supplied title, and
 * reports back through a callback. Open it with showDialog, which sets the callback and title
 * before show(). setupDialog then inflates the layout, fills the wheels and wires Done and Cancel.
 * Done dismisses the sheet and then passes only the day wheel's value, as a string, to the
 * callback. Private builders produce month, day and AM/PM lists.
 */
package com.app.toothfairy.ui.home.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.format.DateFormat
import android.view.View
import androidx.fragment.app.FragmentManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.DateList
import com.app.toothfairy.data.pojo.TimeList
import com.app.toothfairy.ui.util.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.bottom_sheet_date.view.*
import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ExpiryDateBottomSheetFragment : BaseBottomSheetDialogFragment() {

    /**
     * Title text, read once in setupDialog, so it must be set before the sheet is shown.
     */
    var label: String = ""

    /**
     * Reading this before showDialog assigns it throws, which is why setupDialog checks
     * isInitialized first.
     */
    private lateinit var onDateSelected: (String) -> Unit


    companion object {
        fun showDialog(
            fragmentManager: FragmentManager,
            title: String,
            callback: (String) -> Unit
        ) {
            val bottomSheetFragment = ExpiryDateBottomSheetFragment()
            // The callback is set only here; a sheet made without it, as the system re-makes one,
            // closes at once.
            bottomSheetFragment.onDateSelected = callback
            bottomSheetFragment.label = title
            // The tag is the class's simple name, so a FragmentManager lookup by that tag finds
            // this sheet.
            bottomSheetFragment.show(
                fragmentManager,
                ExpiryDateBottomSheetFragment::class.java.simpleName
            )
        }
    }

    /**
     * Inflates its own copy of the layout, separate from the one setupDialog puts in the dialog,
     * and throws if the fragment has no activity.
     */
    override fun getBinding(): View {
        val bottomSheetExpiryDateBinding =
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_date, null)!!
        return bottomSheetExpiryDateBinding.rootView
    }

    override fun isTitleAvailable(): Boolean {
        return false
    }

    override fun onReady() {}

    val mBottomSheetBehaviorCallback1: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // Re-made by the system (rotation, process restore) without the callback: close.
        if (!::onDateSelected.isInitialized) return dismiss()
        val bottomSheetExpiryDateBinding =
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_date, null)!!
        dialog.setContentView(bottomSheetExpiryDateBinding.rootView)
        // The fragment's own view does not exist yet here, so the title lives in the inflated sheet
        bottomSheetExpiryDateBinding.textViewTitle.text = label

        // The day wheel runs 1 to 30 whatever month or year is chosen, since no listener links the
        // wheels.
        bottomSheetExpiryDateBinding.numberPickerDate.minValue = 1
        bottomSheetExpiryDateBinding.numberPickerDate.maxValue = 30

        // Years are picked by value, so the wheel shows 1970 to 2080 with no displayed-names
        // array.
        bottomSheetExpiryDateBinding.numberPickerYear.minValue = 1970
        bottomSheetExpiryDateBinding.numberPickerYear.maxValue = 2080

        // The month list is turned into an array only for its size, 12, which sets the month
        // wheel's upper bound below.
        val timeList = getMonthList()
        val data1 = arrayOfNulls<DateList>(timeList.size)
        val mArray: Array<DateList?> = timeList.toArray(data1)

        // NumberPicker checks the names array against the value range, so old names are cleared
        // before the range changes to avoid a length mismatch.
        bottomSheetExpiryDateBinding.numberPickerMonth.displayedValues = null
        bottomSheetExpiryDateBinding.numberPickerMonth.minValue = 0
        bottomSheetExpiryDateBinding.numberPickerMonth.maxValue = mArray.size - 1
        // Take 12 English month names so their count equals the range 0..11: value 0 shows January
        // and value 11 shows December.
        bottomSheetExpiryDateBinding.numberPickerMonth.displayedValues =
            DateFormatSymbols.getInstance(Locale.ENGLISH).months.take(mArray.size).toTypedArray()

        // Done closes the sheet before calling back. With the day wheel on 15, the callback
        // receives "15", and the month and year wheels are not read.
        bottomSheetExpiryDateBinding.textViewDone.setOnClickListener {
            dismiss()
            onDateSelected("${(bottomSheetExpiryDateBinding.numberPickerDate.value)}")

        }
        // Cancel closes the sheet without calling the callback.
        bottomSheetExpiryDateBinding.textViewcancel.setOnClickListener { dismiss() }
    }

    /**
     * Builds entries "1" to "12" with English month names in calendar order.
     */
    private fun getMonthList(): ArrayList<DateList> {
        val list = ArrayList<DateList>()
        list.add(DateList(1.toString(), "January"))
        list.add(DateList(2.toString(), "February"))
        list.add(DateList(3.toString(), "March"))
        list.add(DateList(4.toString(), "April"))
        list.add(DateList(5.toString(), "May"))
        list.add(DateList(6.toString(), "June"))
        list.add(DateList(7.toString(), "July"))
        list.add(DateList(8.toString(), "August"))
        list.add(DateList(9.toString(), "September"))
        list.add(DateList(10.toString(), "October"))
        list.add(DateList(11.toString(), "November"))
        list.add(DateList(12.toString(), "December"))

        return list
    }

    /**
     * Builds 1001 entries: "Today", then the next 500 days, then the previous 500 days from oldest
     * to newest. Calendar.add rolls over month and year ends. Index 1 is tomorrow, index 501 is
     * 500 days ago and index 1000 is yesterday. Each loop restarts its keys at 1, and "Today" is
     * also "1", so tell entries apart by position, not by key.
     */
    private fun getDateList(): ArrayList<DateList> {
        val list = ArrayList<DateList>()
        list.add(DateList(1.toString(), "Today"))
        val now = Calendar.getInstance()

        for (i in 1..500) {
            now.add(Calendar.DAY_OF_YEAR, 1)
            val format = "EEE MMM d"

            list.add(
                DateList(
                    i.toString(),
                    DateFormat.format(format, now.time).toString()
                )
            )
        }

        val listn = ArrayList<DateList>()
        var now1 = Calendar.getInstance()
        val format1 = "EEE MMM d"

        DateFormat.format(format1, now1.time).toString()

        // Each step moves one day further back, so before the reverse index 0 is yesterday and
        // index 499 is 500 days ago.
        for (i in 1..500) {
            now1.add(Calendar.DAY_OF_YEAR, -1)
            val format = "EEE MMM d"


            listn.add(
                DateList(
                    i.toString(),
                    DateFormat.format(format, now1.time).toString()
                )
            )
        }
        // Reversing puts past days in date order before they are appended after the future days.
        listn.reverse()
        list.addAll(listn)
        return list
    }

    /**
     * Two entries, AM then PM, at indexes 0 and 1.
     */
    private fun getTimeList(): ArrayList<TimeList> {
        val list = ArrayList<TimeList>()

        list.add(TimeList("AM"))
        list.add(TimeList("PM"))

        return list
    }

}
