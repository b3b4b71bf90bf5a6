/*
 * Binds home screen cards into rows, each with a name and an icon loaded through Glide. Each row
 * gets a side margin that depends on whether its adapter position is odd or even. A tap reports
 * the card and its current position to the HomeClick listener given to the constructor.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.HomeCards
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import com.bumptech.glide.Glide
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_home_cards.view.*

class HomeAdapter(val context: Context, val listener: HomeClick) : AdvanceRecycleViewAdapter<HomeAdapter.HomeViewHolder, HomeCards>() {
    override fun createDataHolder(parent: ViewGroup?, viewType: Int) =
        HomeViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.row_home_cards, parent, false))

    override fun onBindDataHolder(holder: HomeViewHolder?, position: Int, item: HomeCards?) {
        // Both holder and item are asserted non-null, so a null from the base adapter throws a
        // NullPointerException here.
        holder!!.bindData(item!!)
    }

    inner class HomeViewHolder(override val containerView: View) : BaseHolder<HomeCards>(containerView), LayoutContainer {
        fun bindData(homeCards: HomeCards) {
            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // Density converts dp to pixels. On a screen with density 2.0 the 8dp margin becomes
            // 16 pixels, and with 1.5 it becomes 12.
            val scale = context.resources.displayMetrics.density
            // Odd positions get an 8dp start margin, even positions an 8dp end margin
            params.setMargins(
                if (adapterPosition % 2 != 0) (8 * scale).toInt() else 0,
                0,
                if (adapterPosition % 2 != 0) 0 else (8 * scale).toInt(),
                0
            )
            // New params are built on every bind, so a recycled row never keeps the margin from
            // its earlier position.
            containerView.linearVideo.layoutParams = params
            containerView.textViewItemName.text = homeCards.itemName
            Glide.with(containerView).load(homeCards.icon).into(containerView.imageViewHomeIcon)
            // adapterPosition is read when the click happens, not when the row was bound. The
            // position passed therefore reflects any later changes to the list.
            containerView.setOnClickListener { listener.onHomeItemClick(homeCards, adapterPosition) }
        }
    }

    interface HomeClick {
        fun onHomeItemClick(repairData: HomeCards, pos: Int)
    }
}
