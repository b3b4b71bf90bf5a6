/*
 * Feeds a ViewPager one page per file name. Each page inflates row_detail_image, and Glide loads
 * the name's URL into its ImageView, showing dummy_img until the image arrives.
 */
package com.app.toothfairy.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.app.toothfairy.R
import com.app.toothfairy.ui.util.Common
import com.bumptech.glide.Glide

/** Pages of a booking's attached photos, each a file name under the server's /static/. */
class DetailImageAdapter(private val list: ArrayList<String>) : PagerAdapter() {

    override fun getCount() = list.size

    /**
     * instantiateItem returns the page view itself as the key, so a reference comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.row_detail_image, container, false)
        // For a name like "a.jpg", the URL is Common.dynamicURL followed by "/static/a.jpg".
        Glide.with(container)
            .load(Common.dynamicURL + "/static/" + list[position])
            .placeholder(R.drawable.dummy_img)
            .into(view.findViewById<ImageView>(R.id.imageViewDetail))
        container.addView(view)
        return view
    }

    /**
     * The key is the view that instantiateItem added, so it is the one removed here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
