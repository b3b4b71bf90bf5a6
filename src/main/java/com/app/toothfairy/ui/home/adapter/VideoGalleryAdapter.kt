/*
 * Shows VideoList entries as rows with a price label, a buy button, an image with rounded top
 * corners and a title, and passes taps to the VideoGalleryCallback given by the owner.
 * createDataHolder inflates row_video_gallery and gives every holder that same callback.
 * onBindDataHolder skips null items and otherwise calls bindData. bindData sets the buy button,
 * price, image, title and listeners on every call, so a recycled row keeps nothing from the item
 * it showed before.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.VideoList
import com.app.toothfairy.ui.util.Common
import com.app.toothfairy.ui.util.RoundedCornersTransformation
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.extensions.LayoutContainer

class VideoGalleryAdapter(
    val context: Context,
    private val videoBookingCallback: VideoGalleryCallback
) :
    AdvanceRecycleViewAdapter<VideoGalleryAdapter.VideoGalleryViewHolder, VideoList>() {

    override fun createDataHolder(parent: ViewGroup?, viewType: Int): VideoGalleryViewHolder {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.row_video_gallery, parent, false)
        return VideoGalleryViewHolder(view, videoBookingCallback)
    }

    override fun onBindDataHolder(holder: VideoGalleryViewHolder?, position: Int, item: VideoList?) {
        item?.let {
            holder?.bindData(it)
        }
    }

    inner class VideoGalleryViewHolder(override val containerView: View, val videoGalleryCallback: VideoGalleryCallback) :
        BaseHolder<VideoList>(containerView),
        LayoutContainer {
        fun bindData(videoList: VideoList) {

            // For paid items the buy button is hidden and the price label shows a status instead
            // of an amount: price "4.99" gives "Paid", while "Free" or an empty price gives
            // "Free".
            if (videoList.paid) {
                containerView.findViewById<AppCompatTextView>(R.id.textViewBuy).visibility = View.GONE

                if (videoList.price != "" && videoList.price != "Free") {
                    containerView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = "Paid"
                } else {
                    containerView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = "Free"
                }

            } else {
                // For unpaid items the buy button is shown with the raw price text. The
                // empty-price branch sets "" explicitly, so a recycled row never keeps an older
                // price.
                containerView.findViewById<AppCompatTextView>(R.id.textViewBuy).visibility = View.VISIBLE
                if (videoList.price != "") {
                    containerView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = videoList.price
                } else {
                    containerView.findViewById<AppCompatTextView>(R.id.textViewPrice).text = ""
                }

            }

            // The image address is Common.dynamicURL + "/static/" + videoList.url, so a url of
            // "a.jpg" loads from "<dynamicURL>/static/a.jpg".
            var dynamicURL = Common.dynamicURL + "/static/"
            val url = "$dynamicURL${videoList.url}"

            // Passes 15, 0 and CornerType.TOP to RoundedCornersTransformation. The thumbnail
            // request loads the same URL.
            Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(context, 15, 0, RoundedCornersTransformation.CornerType.TOP)))
                .thumbnail(Glide.with(context).load(url))
                .into(containerView.findViewById(R.id.imageViewVideo) as AppCompatImageView)

            containerView.findViewById<AppCompatTextView>(R.id.textViewVideoTitle).text = videoList.title


            // Listeners are set again on every bind. Each one replaces the earlier listener and
            // captures the item now shown, so a tap reports the current row's VideoList.
            containerView.findViewById<AppCompatTextView>(R.id.textViewVideoTitle).setOnClickListener {
                videoGalleryCallback.onClick(videoList)
            }

            containerView.findViewById<AppCompatTextView>(R.id.textViewBuy).setOnClickListener {
                videoGalleryCallback.onBuyClick(videoList)
            }

            containerView.findViewById<AppCompatImageView>(R.id.imageViewPlay).setOnClickListener {
                videoGalleryCallback.onPlayClick(videoList)
            }
        }
    }

    interface VideoGalleryCallback {
        fun onBuyClick(videoList: VideoList)
        fun onClick(videoList: VideoList)
        fun onPlayClick(videoList: VideoList)
    }
}
