/*
 * Shows a one-wheel bottom sheet listing caller-supplied time slots by their start and end labels,
 * and reports which slot was picked. showDialog sets the slot list and callback before show(), and
 * setupDialog reads both to fill the wheel and wire Done and Cancel. The callback receives the
 * chosen slot's wheel position as a string, not the slot's own fields. The caller therefore maps
 * that position back into the list it passed.
 */
package com.app.toothfairy.ui.home.bottomsheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentManager
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Slot
import com.app.toothfairy.ui.util.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.bottom_sheet_common.view.*
import java.util.ArrayList

class SlotBottomSheetFragment : BaseBottomSheetDialogFragment() {

    private lateinit var onDateSelected: (String) -> Unit
    /**
     * Set only by showDialog. Its order fixes the wheel positions, so index 0 in the callback
     * means this list's first slot.
     */
    lateinit var dayList : ArrayList<Slot>



    companion object {
        fun showDialog(
            fragmentManager: FragmentManager,
            list : ArrayList<Slot>,
            callback: (String) -> Unit
        ) {
            val bottomSheetFragment = SlotBottomSheetFragment()
            bottomSheetFragment.onDateSelected = callback
            bottomSheetFragment.dayList = list

            bottomSheetFragment.show(
                fragmentManager,
                SlotBottomSheetFragment::class.java.simpleName
            )
        }
    }

    /**
     * Inflates a separate copy of the common layout from the one setupDialog shows, and throws if
     * no activity is attached.
     */
    override fun getBinding(): View {
        val bottomSheetExpiryDateBinding =
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_common, null)!!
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
        // Re-made by the system (rotation, process restore) without the list and callback: close.
        if (!::dayList.isInitialized) return dismiss()
        val bottomSheetExpiryDateBinding =
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_common, null)!!
        dialog.setContentView(bottomSheetExpiryDateBinding.rootView)

        // Copied to an array so each slot can be read by wheel position.
        val mArray:Array<Slot> = dayList.toTypedArray()

        bottomSheetExpiryDateBinding.numberPicker.displayedValues = null
        bottomSheetExpiryDateBinding.numberPicker.minValue = 0
        // One position per slot. An empty list would give -1, which NumberPicker rejects, so at
        // least one slot must be passed.
        bottomSheetExpiryDateBinding.numberPicker.maxValue = mArray.size - 1

        val listoftime = arrayOfNulls<String>(dayList.size)

        // A slot with start_at "09:00" and end_at "09:30" is shown as "09:00      09:30", with the
        // gap made of literal spaces.
        for (i in 0 until dayList.size) {
            listoftime[i] = "${mArray[i].start_at}      ${mArray[i].end_at}"

        }


        // The loop above filled every index, so no null reaches the picker despite the cast.
        bottomSheetExpiryDateBinding.numberPicker.displayedValues = listoftime as Array<out String>

        // Dismisses first, then reports the position: picking the third slot sends "2".
        bottomSheetExpiryDateBinding.textViewDone.setOnClickListener {
            dismiss()
            onDateSelected("${(bottomSheetExpiryDateBinding.numberPicker.value)}")

        }
        // Cancel closes the sheet without calling the callback.
        bottomSheetExpiryDateBinding.textViewcancel.setOnClickListener { dismiss() }
    }
}
