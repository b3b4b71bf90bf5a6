/*
 * Shows treatment options as radio-button rows and selects the tapped item by its que text. A tap
 * first marks only the matching items selected and redraws the whole list, then passes the tapped
 * item to the listener given to the constructor. When isEnable is false, rows are bound greyed out
 * and are not clickable.
 */
package com.app.toothfairy.ui.home.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.TreatmentDataCheckBox
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_treatment_checkbox.view.*

class CheckBoxAdapter(val listener: (TreatmentDataCheckBox) -> Unit) : AdvanceRecycleViewAdapter<CheckBoxAdapter.CheckboxViewHolder, TreatmentDataCheckBox>() {
    var selectedItemPosition: Int = 1
    var isEnable = true
    // Only rows bound after this call pick up the new value. Rows already on screen keep their
    // look until the list is redrawn.
    fun setEnables(enable: Boolean) {
        this.isEnable = enable
    }

    // Matches by que text, not by position, so items with equal que strings are all selected
    // together. notifyDataSetChanged then rebinds every row so each radio button shows its new
    // flag.
    private fun deselectOther(data: TreatmentDataCheckBox) {
        items.forEach {
            it.isSelected = it.que == data.que
        }
        notifyDataSetChanged()
    }

    override fun createDataHolder(parent: ViewGroup?, viewType: Int) =
        CheckboxViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.row_treatment_checkbox, parent, false))

    override fun onBindDataHolder(holder: CheckboxViewHolder?, position: Int, item: TreatmentDataCheckBox?) {
        // A null holder or item skips binding, so the recycled row keeps whatever it showed
        // before.
        item?.let { model -> holder?.bindData(model) }
    }

    inner class CheckboxViewHolder(override val containerView: View) : BaseHolder<String>(containerView), LayoutContainer {
        fun bindData(data: TreatmentDataCheckBox) {
            containerView.radioButton.text = data.que
            containerView.radioButton.isChecked = data.isSelected
            if (isEnable) {
                containerView.radioButton.isClickable = true
                containerView.radioButton.isEnabled = true
                containerView.radioButton.setTextColor(Color.parseColor("#9BA7C4"))
                // Selection is updated before the listener runs, so the listener already sees the
                // new isSelected flags.
                containerView.radioButton.setOnClickListener {
                    deselectOther(data)
                    listener(data)
                }
            } else {
                // Both flags are cleared so the button neither responds to touch nor looks active.
                containerView.radioButton.isClickable = false
                containerView.radioButton.isEnabled = false
                containerView.radioButton.setTextColor(Color.parseColor("#1A3F4751"))
            }
        }
    }
}
