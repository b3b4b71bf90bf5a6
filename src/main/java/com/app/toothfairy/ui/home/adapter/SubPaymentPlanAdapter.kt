/*
 * Lays out SubPaymentPlan entries as cards from row_payment_plan_small, placed in two columns by
 * giving alternate cards side margins. Each bind fills the title, type, logo resource and amount,
 * and shows either the selected or the unselected header depending on isSelect. Tapping a card
 * writes a plan name onto the session's user, moves the selection to that card through allDeselect
 * and redraws the list, so the selected header appears on the tapped card. Positions 0 and 1 also
 * get info icons that open a dialog describing the plan through showInfoPopup4.
 */
package com.app.toothfairy.ui.home.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.app.toothfairy.R
import com.app.toothfairy.core.Session
import com.app.toothfairy.data.pojo.SubPaymentPlan
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_payment_plan_small.view.*

class SubPaymentPlanAdapter(
    private val context: Context,
    private val paymentPlanCallback: SubPaymentPlanCallback,
    val session: Session
) :
    AdvanceRecycleViewAdapter<SubPaymentPlanAdapter.SubPaymentPlanViewHolder, SubPaymentPlan>() {
    override fun createDataHolder(parent: ViewGroup?, viewType: Int): SubPaymentPlanViewHolder {
        val view =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.row_payment_plan_small, parent, false)
        return SubPaymentPlanViewHolder(
            view,
            paymentPlanCallback
        )
    }

    override fun onBindDataHolder(
        holder: SubPaymentPlanViewHolder?,
        position: Int,
        item: SubPaymentPlan?
    ) {
        item?.let { holder?.bindData(it) }
    }

    inner class SubPaymentPlanViewHolder(
        override val containerView: View,
        private val paymentPlanCallback: SubPaymentPlanCallback
    ) : BaseHolder<SubPaymentPlan>(containerView), LayoutContainer {

        fun bindData(paymentPlan: SubPaymentPlan) {


            // New params are built on every bind and replace the old ones, so a recycled view
            // never keeps the margin of its previous position.
            val params = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Density converts dp to pixels: at density 2.0 the 10dp gap becomes 20 pixels, and at
            // 3.0 it becomes 30 pixels.
            val scale = context.resources.displayMetrics.density

            // Parity decides which side gets the gap, so the margins meet between the columns; for
            // example, position 3 gets a left margin and position 4 a right one.
            if (adapterPosition % 2 != 0) {
                // This is the second column
                params.setMargins((10 * scale).toInt(), 0, 0, 0)
            } else {
                // This is the first column
                params.setMargins(0, 0, (10 * scale).toInt(), 0)
            }

            containerView.constraintLayout.layoutParams = params
            containerView.textViewTitle.text = paymentPlan.plan_type
            containerView.textViewType.text = paymentPlan.title
            containerView.imageViewLogo.setImageResource(paymentPlan.logo)
            containerView.textViewAmount.text = paymentPlan.amount

            // Both branches set both views, so a recycled card never keeps the visibility it had
            // for a previous item.
            if (paymentPlan.isSelect) {
                containerView.linearTitle.visibility = View.GONE
                containerView.relativeLayoutSelect.visibility = View.VISIBLE
            } else {
                containerView.linearTitle.visibility = View.VISIBLE
                containerView.relativeLayoutSelect.visibility = View.GONE
            }

            // The plan name comes from the position, not from the item: position 0 stores "free"
            // and any other position stores "annual". session.user is asserted non-null, so a tap
            // while it is null throws.
            containerView.cardView.setOnClickListener {
                if (adapterPosition == 0)
                    session.user!!.userSelectedPlan = "free"
                else
                   session.user!!.userSelectedPlan = "annual"

                // The selection flags change on the backing items first; notifyDataSetChanged then
                // rebinds every card, and the isSelect branch above redraws each header.
                allDeselect(paymentPlan.id)
                notifyDataSetChanged()

            }

            // The selected and unselected info icons get the same text, since only one of them is
            // visible at a time depending on isSelect.
            if (adapterPosition == 0) {
                containerView.imageViewInfoSelect.setOnClickListener {
                    showInfoPopup4(
                        "Single Plan",
                        "Video consultations with a dentist \n\n" +
                                "Summary report after your consultation \n" +
                                "Via email \n\n" +
                                " Receive in app prescriptions \n\n" +
                                "(Each consultation last 10 minutes)"
                    )

                }
                containerView.imageViewInfoUnselect.setOnClickListener {
                    showInfoPopup4(
                        "Single Plan",
                        "Video consultations with a dentist \n\n" +
                                "Summary report after your consultation \n" +
                                "Via email \n\n" +
                                " Receive in app prescriptions \n\n" +
                                "(Each consultation last 10 minutes)"
                    )

                }
            }else if (adapterPosition == 1){
                containerView.imageViewInfoSelect.setOnClickListener {
                    showInfoPopup4(
                        "Annual Plan",
                        "Video call a dentist multiple times in a year*\n" +
                                "Summary report  after your consultation\n" +
                                "via email\n\n" +
                                " Receive in app prescriptions\n" +
                                "(Each consultation last 10 minutes)\n\n" +
                                "Save 20% compared to Single Use plan\n" +
                                "\n" +
                                "*Three video calls a year\n" +
                                "^12 month contract"
                    )

                }
                containerView.imageViewInfoUnselect.setOnClickListener {
                    showInfoPopup4(
                        "Annual Plan",
                        "Video call a dentist multiple times in a year*\n" +
                                "Summary report  after your consultation\n" +
                                "via email\n\n" +
                                " Receive in app prescriptions\n" +
                                "(Each consultation last 10 minutes)\n\n" +
                                "Save 20% compared to Single Use plan\n" +
                                "\n" +
                                "*Three video calls a year\n" +
                                "^12 month contract"
                    )

                }
            }

        }
    }

    // Uses the same rule as PaymentAdapter: isSelect becomes true only for items whose id matches
    // and false for all others.
    fun allDeselect(id: String) {
        for (payment in items) {
            if (payment.id == id) {
                payment.isSelect = true
            } else
                payment.isSelect = false
        }
    }

    // Builds a new Dialog on each call from custom_info_dialog, fills in its title and body, sets
    // its size and shows it.
    internal fun showInfoPopup4(title: String, txt1 : String) {
        val dialogToshowBusinessHours = Dialog(context)
        // A transparent window background leaves only the layout's own drawing visible around its
        // content.
        dialogToshowBusinessHours.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // The content must be set before the findViewById lookups below, because they search the
        // dialog's inflated content.
        dialogToshowBusinessHours.setContentView(R.layout.custom_info_dialog)
        val window = dialogToshowBusinessHours.window

        val textViewTitle = dialogToshowBusinessHours.findViewById<AppCompatTextView>(R.id.textViewTitle)
        val textView = dialogToshowBusinessHours.findViewById<AppCompatTextView>(R.id.textView1)

        textViewTitle.text = title
        textView.text = txt1

        // Copying the current window attributes keeps their other settings and changes only width
        // and height. For example, on a 1080-pixel-wide screen the width becomes (1080 *
        // 0.95).toInt() = 1026 pixels.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        val displayMetrics = context.resources.displayMetrics
        // Dialog spans 95% of the screen width
        val screenWidth = (displayMetrics.widthPixels * 0.95).toInt()
        layoutParams.width = screenWidth
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT


        // Assigning the attributes back applies the new size to the window before show is called.
        window.attributes = layoutParams


        dialogToshowBusinessHours.show()
    }

    interface SubPaymentPlanCallback {
        fun onClick(
            paymentPlan: SubPaymentPlan
        )
    }
}
