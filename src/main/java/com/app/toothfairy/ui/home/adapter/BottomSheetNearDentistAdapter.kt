/*
 * Lists nearby dentists in a bottom sheet on top of AdvanceRecycleViewAdapter, which holds the
 * Dentist items and calls createDataHolder and onBindDataHolder. Each holder shows the name,
 * clinic, specializations and an optional photo loaded from the server. It forwards taps on three
 * views to NearDentistCallBack: textViewSelect to onSelectClick, relativeLayout to onProfileClick
 * and the row itself to onClick.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.Dentist
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_near_dentist.view.*

class BottomSheetNearDentistAdapter(private val bottomSheetCallback: NearDentistCallBack) :
    AdvanceRecycleViewAdapter<BottomSheetNearDentistAdapter.NearDentistViewHolder, Dentist>() {

    override fun createDataHolder(parent: ViewGroup?, viewType: Int): NearDentistViewHolder {
        return NearDentistViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.row_near_dentist, parent, false),
            bottomSheetCallback
        )
    }

    // Binding is skipped when either argument is null, leaving the row's earlier content.
    override fun onBindDataHolder(holder: NearDentistViewHolder?, position: Int, item: Dentist?) {
        if (item != null && holder != null) {
            holder.bindData(item)
        }
    }

    interface NearDentistCallBack {
        fun onClick(dentist: Dentist)
        fun onProfileClick(nearDentistList: Dentist)
        fun onSelectClick(dentist: Dentist)
    }

    inner class NearDentistViewHolder(override val containerView: View, val bottomSheetCallback: NearDentistCallBack) : BaseHolder<Dentist>(
            containerView
    ), LayoutContainer {

        fun bindData(dentist: Dentist) {
            containerView.textViewDentist.text = dentist.first_name +" "+dentist.last_name
            containerView.textViewSpecialist.text = dentist.clinic_name
            if (dentist.specializations!=null && dentist.specializations != "") {
                var dentistComment1 = ""
                var dentistComment2 = ""
                var dentistComment3 = ""

                // Specializations arrive as one string joined by "|". For example "Ortho|Implants"
                // splits into 2 parts, filling the first two slots and leaving the third empty. A
                // split with more than three parts matches no branch, so all slots stay empty.
                val data = dentist.specializations.split("|")
                when (data.size) {
                    3 -> {
                        dentistComment1 = data[0]
                        dentistComment2 = data[1]
                        dentistComment3 = data[2]
                    }
                    2 -> {
                        dentistComment1 = data[0]
                        dentistComment2 = data[1]
                    }
                    1 -> {
                        dentistComment1 = data[0]
                    }
                }

                // All three slots are always joined with single spaces. The two-part example
                // therefore shows "Ortho Implants " with a trailing space, and more than three
                // parts shows only two spaces.
                containerView.textViewDentistComment.text = "$dentistComment1 $dentistComment2 $dentistComment3"
            }else{
                containerView.textViewDentistComment.text = ""
            }

            // photo_url is a path under the server's static folder. For example "p.jpg" is loaded
            // from Common.dynamicURL + "/static/p.jpg" and circle-cropped. Without a photo,
            // cardViewBg is shown in place of the image. Both views get their visibility set in
            // each branch because rows are recycled.
            if (dentist.photo_url != "" && dentist.photo_url != null) {
                containerView.imageViewProfile.visibility = View.VISIBLE
                containerView.cardViewBg.visibility = View.GONE
                val url = Common.dynamicURL+"/static/"+dentist.photo_url
                Glide.with(containerView)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .into(containerView.imageViewProfile)
            } else {
                containerView.imageViewProfile.visibility = View.GONE
                containerView.cardViewBg.visibility = View.VISIBLE
            }


            // Listeners are reattached on every bind so a reused row reports the dentist it
            // currently shows, not the one bound earlier.
            containerView.textViewSelect.setOnClickListener {
                bottomSheetCallback.onSelectClick(dentist)
            }

            containerView.relativeLayout.setOnClickListener {
                bottomSheetCallback.onProfileClick(dentist)
            }

            containerView.setOnClickListener {
                bottomSheetCallback.onClick(dentist)
            }
        }
    }
}
