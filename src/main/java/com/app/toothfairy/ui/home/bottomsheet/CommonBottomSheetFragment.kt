/*
 * Shows a bottom sheet with a wheel picker of DateList day labels and hands the chosen position
 * back to the caller. The entry point is showDialog, which stores the callback and list on a new
 * instance before show(). setupDialog later reads both to build the sheet. That step inflates its
 * own copy of bottom_sheet_common, fills the picker, and on Done dismisses and reports the picked
 * index as a string, while Cancel only dismisses.
 */
package com.app.toothfairy.ui.home.bottomsheet

import android.app.Dialog
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.DateList
import com.app.toothfairy.ui.util.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CommonBottomSheetFragment : BaseBottomSheetDialogFragment() {

    /**
     * Must be assigned before show(); setupDialog reads it, and closes the sheet when it is unset.
     */
    lateinit var dayList: ArrayList<DateList>
    /**
     * Assigned only by showDialog, so Done depends on the instance having been created there.
     */
    private lateinit var onDateSelected: (String) -> Unit

    override fun getBinding(): View {
        return activity?.layoutInflater?.inflate(R.layout.bottom_sheet_common, null)?.rootView!!
    }

    override fun isTitleAvailable(): Boolean {
        return false
    }

    override fun onReady() {
    }

    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN, for example after being dragged
     * down; other states and sliding are ignored.
     */
    val mBottomSheetBehaviorCallback1: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Re-made by the system (rotation, process restore) without the list and callback: close.
        if (!::dayList.isInitialized) return dismiss()
        val contentView =
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_common, null)!!
        dialog.setContentView(contentView.rootView)

        val data = dayList.toTypedArray()

        contentView.findViewById<NumberPicker>(R.id.numberPicker).apply {
            // Cleared before the range changes so the previous labels array cannot clash with the
            // new min and max.
            displayedValues = null
            minValue = 0
            // Picker values are list positions, for example three days give 0..2, so the reported
            // value indexes straight back into dayList.
            maxValue = data.size - 1
            val newData: Array<String?> = arrayOfNulls(dayList.size)
            for (i in data.indices) {
                val ephrem = data[i]
                newData[i] = ephrem.day
            }
            // Entry i shows dayList[i].day, keeping labels aligned one-to-one with the indices
            // above.
            displayedValues = newData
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
            list: ArrayList<DateList>,
            callback: (String) -> Unit
        ) {

            val bottomSheetFragment = CommonBottomSheetFragment()
            // Callback and list are set before show(), because setupDialog runs after showing and
            // reads them.
            bottomSheetFragment.onDateSelected = callback
            bottomSheetFragment.dayList = list
            bottomSheetFragment.show(
                fragmentManager,
                CommonBottomSheetFragment::class.java.simpleName
            )
        }
    }
}
