package com.app.toothfairy.ui.util.advance_adapter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder

/**
 * A RecyclerView adapter over a list of items. Setting items keeps the given list (not a copy)
 * and refreshes every row.
 */
abstract class AdvanceRecycleViewAdapter<VH : BaseHolder<*>, T> : RecyclerView.Adapter<VH>() {

    var items: List<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun createDataHolder(parent: ViewGroup?, viewType: Int): VH

    abstract fun onBindDataHolder(holder: VH?, position: Int, item: T?)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createDataHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindDataHolder(holder, position, items[position])
}
