/*
 * Shows a clinic screen with a title and a back arrow, then opens a bottom sheet that lists
 * dentists. The sheet opens once as soon as the screen binds, and again each time the
 * choose-clinic label is tapped. bindData builds the dentist list and keeps it in a field that
 * both openings share. showBottomSheet inflates the sheet, fills in the opening hours, attaches
 * BottomSheetChooseDentistAdapter and shows a BottomSheetDialog. When the adapter fires its
 * callback, the event passes through to the fragment, which adds CallFullScreenFragment through
 * the navigator.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.Interface.ItemEventListener
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.DentistList
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.bottomsheet.BottomSheetChooseDentistAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ClinicMapFragment : BaseFragment() {
    /**
     * Assigned in bindData before either showBottomSheet call reads it, so reading it before
     * bindData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var dentistList: ArrayList<DentistList>

    override fun createLayout(): Int {
        return R.layout.fragment_clinic_map
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = "12 Sample Street"
        // Turns off all-caps so the title shows in the case it was written in.
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).isAllCaps = false
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener { navigator.goBack() }
        // A new list replaces any earlier one, so calling bindData again does not pile up
        // duplicate entries.
        dentistList = ArrayList()
        dentistList.add(DentistList("", "Dr. Jordan Smith", 4, "Orthodonist"))
        dentistList.add(DentistList("", "Dr. Jordan Smith", 3, "Orthodonist"))
        dentistList.add(DentistList("", "Dr. Jordan Smith", 4, "Orthodonist"))
        dentistList.add(DentistList("", "Dr. Jordan Smith", 1, "Orthodonist"))
        dentistList.add(DentistList("", "Dr. Jordan Smith", 3, "Orthodonist"))
        // Opens the sheet at once on bind. The listener ignores both of its arguments and always
        // pushes CallFullScreenFragment. activity!! throws if the fragment is not attached.
        showBottomSheet(activity!!, dentistList, "9am - 6pm (Mon - Sat)", "Sunday Closed", ItemEventListener { _,
                                                                                                                _ ->
            navigator.load(CallFullScreenFragment::class.java).add(true)
        })
        // Each tap builds a brand-new dialog from the same list and listener. Nothing is reused
        // from an earlier sheet.
        requireView().findViewById<AppCompatTextView>(R.id.textViewChooseClinic).setOnClickListener {
            showBottomSheet(activity!!, dentistList, "9am - 6pm (Mon - Sat)", "Sunday Closed", ItemEventListener { _,
                                                                                                                    _ ->
                navigator.load(CallFullScreenFragment::class.java).add(true)
            })
        }
    }

    /**
     * Fills and shows one dialog per call. time and dayOff go into two text views, and list is
     * handed to the adapter. Adapter events reach itemEventListener with the second argument
     * turned into a String.
     */
    private fun showBottomSheet(activity: Activity, list: List<DentistList>, time: String, dayOff: String, itemEventListener: ItemEventListener<String>) {

        // Inflated with no parent, because the dialog becomes the parent at setContentView.
        val view: View = activity.layoutInflater.inflate(R.layout.custom_bottomsheet_clinic, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerViewDentist)

        val textViewTime: TextView = view.findViewById(R.id.textViewTime)
        val textViewToday: AppCompatTextView = view.findViewById(R.id.textViewToday)
        // The today label is always hidden in this sheet.
        textViewToday.visibility = View.GONE

        textViewTime.text = time
        val textViewDay: TextView = view.findViewById(R.id.textViewDay)
        textViewDay.text = dayOff



        recyclerView.layoutManager = LinearLayoutManager(activity.applicationContext)
        recyclerView.setHasFixedSize(true)
        val mBottomSheetDialog = BottomSheetDialog(
                activity,
                R.style.BaseBottomSheetDialog1
        )
        // A fresh empty list goes to the adapter on each call, so its contents never carry over
        // from an earlier sheet.
        val selectedList: MutableList<String> = java.util.ArrayList()
        recyclerView.adapter = BottomSheetChooseDentistAdapter(
                activity, mBottomSheetDialog, list, selectedList, ItemEventListener { s1, s2 ->
            itemEventListener.onItemEventFired(s1, s2.toString())

        }
        )
        mBottomSheetDialog.setContentView(view)
        // The window is stretched to full width and height after the content is set. window!!
        // throws if the dialog has no window.
        mBottomSheetDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // view.parent only exists after setContentView, so the behaviour is looked up after that
        // call. BottomSheetBehavior.from needs that parent to carry a BottomSheetBehavior.
        val mBehavior: BottomSheetBehavior<*> = (view.parent as View).run {
            BottomSheetBehavior.from(this)
        }
        // The dimension comes back as a float of pixels and is cut down to an Int for the
        // collapsed height.
        mBehavior.peekHeight = activity.resources.getDimension(R.dimen._420sdp).toInt()
        mBottomSheetDialog.show()
    }
}
