/*
 * Drives card payment for a booking or a video. bindData reads the viewFor and videoId arguments
 * and opens a popup listing a new-card row plus every saved card from preferences. A row or Pay
 * Now goes through onClick to CreateCardFragment, while Change Plan opens VideoPlanFragment or
 * PlanSelectionFragment, and each of these screens receives this fragment through cardInstance.
 * price() picks the amount from viewFor and the user's plan.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.PaymentList
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.adapter.PaymentAdapter
import com.app.toothfairy.ui.manager.Passable
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.Utility

/**
 * Card-payment host: shows the payment popup (new card or a saved card, change plan, cancel) and
 * opens CreateCardFragment, which calls backFromPayment when the user comes back.
 */
class CardFragment : BaseFragment(), PaymentAdapter.PaymentCallback {

    /**
     * Set only through bookingInstance; while it stays null, Cancel just goes back.
     */
    private var bookingFragment: BookAppointmentFragment? = null
    private var videoPlanFragment: VideoPlanFragment? = null
    /**
     * Holds only the newest popup, so a later popup, a row click or onDestroyView can dismiss it
     * and dialogs neither stack up nor outlive the view.
     */
    private var popupDialog: Dialog? = null
    /**
     * "Video" picks the video prices and the VideoPlanFragment route; any other value, the empty
     * default included, takes the call prices and plan selection.
     */
    private var viewFor = ""
    private var videoId = ""

    fun bookingInstance(fragment: BookAppointmentFragment) {
        bookingFragment = fragment
    }

    fun videoInstance(fragment: VideoPlanFragment) {
        videoPlanFragment = fragment
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout() = R.layout.fragment_card

    override fun bindData() {
        // The default covers a missing key and the elvis covers missing arguments, so both fields
        // end up as "" and never null.
        viewFor = arguments?.getString("viewFor", "") ?: ""
        videoId = arguments?.getString("videoId", "") ?: ""
        requireView().findViewById<AppCompatTextView>(R.id.textViewTitle).text = getString(R.string.payment)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener { navigator.goBack() }
        showPaymentPopup()
    }

    // Whole pounds, as CreateCardFragment sends them: a video costs 3 (5 on the annual plan), a call 25 (annual 60).
    private fun price(): String {
        // Throws if the session has no user; any plan value other than exactly "annual" counts as
        // non-annual.
        val annual = session.user!!.userSelectedPlan == "annual"
        // Example: viewFor "Video" on a non-annual plan gives "3"; viewFor "" on "annual" gives
        // "60".
        return if (viewFor == "Video") (if (annual) "5" else "3") else (if (annual) "60" else "25")
    }

    fun backFromPayment() {
        // Rebuilding the popup reads the saved cards from preferences again, so cards stored in
        // the meantime appear.
        showPaymentPopup()
    }

    fun showPaymentPopup() {
        popupDialog?.dismiss()
        val dialog = Dialog(requireContext())
        popupDialog = dialog
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_payment_dialog)
        // Back presses and outside touches cannot close it, so the user must choose a row, Pay
        // Now, Change Plan or Cancel.
        dialog.setCancelable(false)
        val price = price()
        // Only the annual call price gets the instalment label: "60" shows "£60 (12 x £5)", while
        // "3" shows "£3".
        dialog.findViewById<AppCompatTextView>(R.id.textViewAmount).text =
            if (price == "60") "£60 (12 x £5)" else "£$price"
        // The new-card row is always first, which is why onClick treats position 0 as a new card.
        val paymentList = arrayListOf(PaymentList("11", R.drawable.ic_credit_card, "New Card", "", "", false))
        // A saved card with last4 "4242" is listed as "XXXX XXXX XXXX 4242", with its expiry month
        // and year as strings.
        for (p in Utility.getCardListPref(requireContext(), Common.CARD_DETAIL)) {
            paymentList.add(PaymentList(p.id, R.drawable.ic_credit_card, "XXXX XXXX XXXX " + p.last4,
                p.exp_month.toString(), p.exp_year.toString(), false))
        }
        val paymentAdapter = PaymentAdapter(requireContext(), this)
        val recyclerViewPayment = dialog.findViewById<RecyclerView>(R.id.recyclerViewPayment)
        recyclerViewPayment.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewPayment.adapter = paymentAdapter
        paymentAdapter.items = paymentList
        // Pay Now always acts as a click on row 0, the new-card path.
        dialog.findViewById<AppCompatTextView>(R.id.textViewPayNow).setOnClickListener { onClick(paymentList[0], 0) }
        dialog.findViewById<AppCompatTextView>(R.id.textViewCancel).setOnClickListener {
            dialog.dismiss()
            // A booking gives back its held slot and pending call, as the booking screen's own popup does.
            bookingFragment?.removeView()
            navigator.goBack()
        }
        dialog.findViewById<AppCompatTextView>(R.id.textViewChangePlan).setOnClickListener {
            dialog.dismiss()
            val bundle = Bundle()
            if (viewFor == "Video") {
                bundle.putString("viewFor", "Video")
                bundle.putString("videoId", videoId)
                // Hands this fragment to the plan screen through cardInstance; because of the ?.
                // chain, nothing is added if hasData returns null.
                navigator.load(VideoPlanFragment::class.java).hasData(object : Passable<VideoPlanFragment> {
                    override fun passData(t: VideoPlanFragment) {
                        t.cardInstance(this@CardFragment)
                    }
                })?.setBundle(bundle)?.add(true)
            } else {
                bundle.putString("viewFor", "Payment")
                // "1" for the annual call price and "0" otherwise; planSelected carries the same
                // label the popup shows.
                bundle.putString("selectedIndex", if (price == "60") "1" else "0")
                bundle.putString("planSelected", if (price == "60") "£60 (12 x £5)" else "£$price")
                navigator.load(PlanSelectionFragment::class.java).hasData(object : Passable<PlanSelectionFragment> {
                    override fun passData(t: PlanSelectionFragment) {
                        t.cardInstance(this@CardFragment)
                    }
                })?.setBundle(bundle)?.add(true)
            }
        }
        val wlmp = WindowManager.LayoutParams()
        wlmp.copyFrom(dialog.window!!.attributes)
        // 95% of the screen width, so 1080 px gives 1026 px; copyFrom keeps the window's other
        // attributes.
        wlmp.width = (requireContext().resources.displayMetrics.widthPixels * 0.95).toInt()
        wlmp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = wlmp
        dialog.show()
    }

    /** Row 0 is a new card; any other row pays with that saved card. */
    override fun onClick(paymentPlan: PaymentList, position: Int) {
        popupDialog?.dismiss()
        val bundle = Bundle()
        // Unlike the Change Plan bundle, planSelected here is the bare amount, such as "25", with
        // no "£".
        bundle.putString("planSelected", price())
        // position <= 0 also sends a negative position, such as RecyclerView's -1, down the
        // new-card path; only saved cards attach their row.
        bundle.putBoolean("isNewCard", position <= 0)
        if (position > 0) bundle.putParcelable("paymentplan", paymentPlan)
        // Non-video payments send no viewFor or videoId.
        if (viewFor == "Video") {
            bundle.putString("viewFor", viewFor)
            bundle.putString("videoId", videoId)
        }
        navigator.load(CreateCardFragment::class.java).hasData(object : Passable<CreateCardFragment> {
            override fun passData(t: CreateCardFragment) {
                t.cardInstance(this@CardFragment)
            }
        })?.setBundle(bundle)?.add(true)
    }

    override fun onDestroyView() {
        // Dismissing here keeps the popup from outliving the fragment's view; popupDialog itself
        // is not cleared.
        popupDialog?.dismiss()
        super.onDestroyView()
    }
}
