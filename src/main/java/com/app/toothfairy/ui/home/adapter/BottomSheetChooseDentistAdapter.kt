/*
 * Lists nearby clinics as GooglePlaces rows in a bottom sheet with single selection by id. The
 * base AdvanceRecycleViewAdapter owns items and calls createDataHolder and onBindDataHolder. Each
 * holder fills in the name, hours and rating. It sends row taps to onClick and taps on
 * textViewMore to onMoreClick. allDeselect changes the selection flags on the items only.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.GooglePlaces
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_near_clinic.view.*

class BottomSheetChooseDentistAdapter(private val bottomSheetCallback: BottomSheetCallback) :
        AdvanceRecycleViewAdapter<BottomSheetChooseDentistAdapter.NotificationViewHolder, GooglePlaces>() {

    override fun createDataHolder(parent: ViewGroup?, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.row_near_clinic, parent, false),bottomSheetCallback
        )
    }

    // A null holder or item skips binding, so the row keeps whatever it showed before.
    override fun onBindDataHolder(holder: NotificationViewHolder?, position: Int, item: GooglePlaces?) {
        if (item != null && holder != null){
            holder.bindData(item)
        }
    }

    interface BottomSheetCallback {
        fun onClick(googlePlaces: GooglePlaces)
        fun onMoreClick(googlePlaces: GooglePlaces)
    }

    // Sets isSelect true on every entry whose id equals id and false on all others, so unique ids
    // give exactly one selected entry. An id with no match clears them all. Nothing is notified
    // here, so callers must refresh the list themselves.
    fun allDeselect(id: String){
        for (item in items){
            if (item.id == id) {
                item.isSelect = true
            }else{
                item.isSelect = false
            }
        }

    }


    inner class NotificationViewHolder(override val containerView: View,private val bottomSheetCallback: BottomSheetCallback) :
            BaseHolder<GooglePlaces>(containerView), LayoutContainer {

        fun bindData(googlePlaces: GooglePlaces){
            containerView.textViewName.text = googlePlaces.name
            // When open_now is false the stored opening and closing times are ignored and "Closed"
            // is shown instead.
            if (googlePlaces.open_now){
                containerView.textViewTime.text = googlePlaces.opening_time+" - "+googlePlaces.closing_time
            }else{
                containerView.textViewTime.text = "Closed"
            }
            // An empty rating hides the view. Visibility is set in both branches because a reused
            // row may still carry the other state.
            if (googlePlaces.rating != ""){
                containerView.textViewRating.visibility = android.view.View.VISIBLE
                containerView.textViewRating.text = "Rating : "+googlePlaces.rating
            }else{
                containerView.textViewRating.visibility = android.view.View.GONE

            }

            // Both listeners are rebound on each bind, so a recycled row reports the place it now
            // shows.
            containerView.textViewMore.setOnClickListener {
                bottomSheetCallback.onMoreClick(googlePlaces)
            }

            containerView.setOnClickListener {
                bottomSheetCallback.onClick(googlePlaces)
            }
        }
    }
}
