/*
 * Lists clinic filter names and highlights the one picked. A row tap marks only that filter
 * selected by id, redraws every row so the colours update, and then reports the filter through
 * FilterClick. The adapter works directly on the list passed to its constructor, so selection
 * flags are written into the caller's objects.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.ClinicFilterList
import kotlinx.android.synthetic.main.row_clinic_place.view.*

class ClinicFilterAdapter(private var clinicList: ArrayList<ClinicFilterList>, var callback: FilterClick, val context: Context) : RecyclerView.Adapter<ClinicFilterAdapter.ClinicPlaceHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClinicPlaceHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_clinic_place, parent, false))

    override fun getItemCount() = clinicList.size

    override fun onBindViewHolder(holder: ClinicPlaceHolder, position: Int) {
        holder.bindData(clinicList[position])
    }

    // Sets isSelect to true for every item whose id equals the argument and false for the rest. It
    // does not redraw, so callers must notify the adapter afterwards.
    fun allDeselect(id: String) {
        clinicList.forEach { it.isSelect = it.id == id }
    }

    inner class ClinicPlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(clinicFilterList: ClinicFilterList) {
            itemView.textViewClinicType.text = clinicFilterList.name
            // The colour depends only on isSelect and is set in both cases, so a recycled row
            // never keeps a stale highlight.
            if (clinicFilterList.isSelect) itemView.textViewClinicType.setTextColor(ContextCompat.getColor(context, R.color.sky_blue))
            else itemView.textViewClinicType.setTextColor(ContextCompat.getColor(context, R.color.unselected_rating))
            itemView.setOnClickListener {
                allDeselect(clinicFilterList.id)
                notifyDataSetChanged()
                // Runs after the redraw request, so the callback sees the selection flags already
                // updated.
                callback.filterClick(clinicFilterList)
            }
        }
    }

    interface FilterClick {
        fun filterClick(clinicFilterList: ClinicFilterList)
    }
}
