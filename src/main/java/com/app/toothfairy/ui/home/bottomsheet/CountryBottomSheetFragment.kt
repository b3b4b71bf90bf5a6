/*
 * Shows a bottom sheet with a non-wrapping wheel picker of CountryList names and reports the
 * chosen position to the caller. It follows the same flow as the date sheet. showDialog fills the
 * list and callback before show(). setupDialog then inflates bottom_sheet, loads the names, and on
 * Done dismisses and passes the selected index as a string, while Cancel only dismisses.
 */
package com.app.toothfairy.ui.home.bottomsheet

import android.app.Dialog
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.CountryList
import com.app.toothfairy.ui.util.BaseBottomSheetDialogFragment

class CountryBottomSheetFragment : BaseBottomSheetDialogFragment() {

    lateinit var countryList: ArrayList<CountryList>
    /**
     * Assigned only in showDialog; it receives the selected country's index, not a date.
     */
    private lateinit var onDateSelected: (String) -> Unit

    override fun getBinding(): View {
        return activity?.layoutInflater?.inflate(R.layout.bottom_sheet, null)?.rootView!!
    }

    override fun isTitleAvailable(): Boolean {
        return false
    }

    override fun onReady() {
    }


    override fun setupDialog(dialog: Dialog, style: Int) {

        // Re-made by the system (rotation, process restore) without the list and callback: close.
        if (!::countryList.isInitialized) return dismiss()
        val contentView = activity?.layoutInflater?.inflate(R.layout.bottom_sheet, null)!!
        dialog.setContentView(contentView.rootView)

        val data = countryList.toTypedArray()

        contentView.findViewById<NumberPicker>(R.id.numberPicker).apply {
            // Reset first so older labels cannot conflict with the new range.
            displayedValues = null
            minValue = 0
            // Values run from 0 to size - 1, for example five countries give 0..4, matching
            // countryList positions.
            maxValue = data.size - 1
            val newData: Array<String?> = arrayOfNulls(countryList.size)
            for (i in data.indices) {
                val ephrem = data[i]
                newData[i] = ephrem.name
            }
            displayedValues = newData
            // Scrolling stops at the first and last name instead of looping, set once the range
            // and labels are in place.
            wrapSelectorWheel = false
        }
        contentView.findViewById<AppCompatTextView>(R.id.textViewDone).setOnClickListener {
            dismiss()
            // The selected index is reported, not the displayed text
            onDateSelected(contentView.findViewById<NumberPicker>(R.id.numberPicker).value.toString())
        }
        contentView.findViewById<AppCompatTextView>(R.id.textViewcancel).setOnClickListener {
            dismiss()
        }

    }


    companion object {
        fun showDialog(
            fragmentManager: FragmentManager,
            list: ArrayList<CountryList>,
            callback: (String) -> Unit
        ) {

            val bottomSheetFragment = CountryBottomSheetFragment()
            bottomSheetFragment.onDateSelected = callback
            // Both fields are filled before show() triggers setupDialog, which needs them.
            bottomSheetFragment.countryList = list
            bottomSheetFragment.show(
                fragmentManager,
                CountryBottomSheetFragment::class.java.simpleName
            )
        }
    }
}
