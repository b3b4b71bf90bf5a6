/*
 * Shows attached images as rounded thumbnails and reports taps on a row's delete icon back to the
 * caller. The adapter holds the list, each ViewHolder loads one entry's imagePath through Glide,
 * and the delete tap passes that entry to CallBackParkingImage.imageCallBack. The adapter never
 * removes anything itself, so the caller must change items and notify the adapter.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.ImagePath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BookingAttachtImageAdapter(
        items: ArrayList<ImagePath>, private val callBackInterface: BookingAttachtImageAdapter.CallBackParkingImage
) : RecyclerView.Adapter<BookingAttachtImageAdapter.ViewHolder>() {

    /**
     * The init block assigns the constructor list here, so the adapter and the caller share the
     * same ArrayList instance.
     */
    var items : ArrayList<ImagePath> = ArrayList()

    init {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_add_attchment, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.items, position)
        // The listener is set again on every bind, replacing the one left from the row's previous
        // item.
        viewHolder.itemView.findViewById<AppCompatImageView>(R.id.deleteImage)
            .setOnClickListener {
            callBackInterface.imageCallBack(items[position])
        }

    }


    interface CallBackParkingImage {
        fun imageCallBack(img: ImagePath)
    }


    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private var imageViewReviewImages1: ImageView = v.findViewById(R.id.imageViewReviewImages1)

        fun bind(list: ArrayList<ImagePath>, position: Int) {

            // The placeholder is set first so a recycled row does not keep the previous image
            // while Glide loads. RoundedCorners(15) rounds the already center-cropped bitmap by 15
            // pixels.
            imageViewReviewImages1.setImageResource(R.drawable.ic_add_attachment)
            Glide.with(itemView.context)
                .load(list[position].imagePath)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(15)))
                .into(imageViewReviewImages1)

        }
    }

}
