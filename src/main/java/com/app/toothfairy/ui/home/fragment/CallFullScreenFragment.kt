/*
 * Shows an in-call screen with fixed name, role and duration text, an arrow that expands or
 * collapses a details panel, and a call button that ends in a rating dialog. bindData wires the
 * click listeners first and then fills the text, all through requireView(), so it works only once
 * the fragment's view exists. Choosing rate now in the dialog dismisses it and starts HomeActivity
 * through the navigator with byFinishingAll in the chain.
 */
package com.app.toothfairy.ui.home.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment

class CallFullScreenFragment : BaseFragment(), View.OnClickListener {
    override fun createLayout(): Int {
        return R.layout.fragment_call_full_screen
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        setOnClickListeners()
        setData()
    }

    private fun setOnClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.imageViewDownArrow).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageViewCall).setOnClickListener(this)
    }

    private fun setData() {
        requireView().findViewById<AppCompatTextView>(R.id.textViewName).text = "Dr. Sam Rivers"
        requireView().findViewById<AppCompatTextView>(R.id.textViewDentist).text = "Psychologist"
        requireView().findViewById<AppCompatTextView>(R.id.textViewTime).text = "00.45"
    }

    override fun onClick(view: View?) {
        // The non-null assertion throws if onClick is ever called with a null view, and ids other
        // than the two wired in setOnClickListeners fall through with no effect.
        when (view!!.id) {
            R.id.imageViewDownArrow -> {
                // The panel's current visibility is the only toggle state. GONE becomes VISIBLE
                // with the up icon, and anything else, INVISIBLE included, becomes GONE with the
                // down icon.
                if (requireView().findViewById<ConstraintLayout>(R.id.constraintExpand).visibility == View.GONE) {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintExpand).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewDownArrow).setImageResource(R.drawable.ic_up_grey)
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.constraintExpand).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewDownArrow).setImageResource(R.drawable.ic_downgrey)
                }
            }
            R.id.imageViewCall -> {
                showRatingPopup("00.45")
            }
        }
    }

    private fun showRatingPopup(duration: String?) {
        val dialog = Dialog(requireContext())
        // A transparent window background lets only the inflated layout show, without the dialog's
        // default frame behind it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The content view must be set before the findViewById lookups below, or they would find
        // nothing.
        dialog.setContentView(R.layout.custom_rating_dialog)
        val window = dialog.window
        val helloTextView = dialog.findViewById<AppCompatTextView>(R.id.textViewHello)
        val summaryTextView = dialog.findViewById<AppCompatTextView>(R.id.textViewSummary)
        val rateNowTextView = dialog.findViewById<AppCompatTextView>(R.id.textViewRateNow)
        val durationTextView = dialog.findViewById<AppCompatTextView>(R.id.textViewDuration)
        val ratingBar = dialog.findViewById<RatingBar>(R.id.ratingBar)

        durationTextView.text = duration

        helloTextView.text = "Hello, Dr. Sam Rivers"
        summaryTextView.text = "Here’s your summary with Dr. Sam Rivers"
        rateNowTextView.setOnClickListener {
            dialog.dismiss()
            navigator.loadActivity(HomeActivity::class.java)?.byFinishingAll()?.start()
        }

        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        // Width is 95% of the screen width in pixels, truncated, so a 1080-pixel display gives
        // 1026. Height wraps the content, and the copied attributes keep the window's other
        // settings.
        layoutParams.width = (requireContext().resources.displayMetrics.widthPixels * 0.95).toInt()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        dialog.show()
    }

}
