/*
 * Shows one treatment question per row and lets the user answer it either through a nested
 * checkbox list, when the item has answer options, or through a free-text field. One shared index,
 * selectedItem, marks the active row. That row is drawn in full colour, has its checkboxes
 * enabled, and gets a watcher that writes typed text back into its TreatmentData, while every
 * other row is faded and its checkboxes are disabled. Answers and the active row's position (among
 * the first two, or the last) are reported through TreatmentCallBack. setSelecteditem moves the
 * active row and rebinds the list.
 */
package com.app.toothfairy.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.TreatmentData
import com.app.toothfairy.ui.util.advance_adapter.adapter.AdvanceRecycleViewAdapter
import com.app.toothfairy.ui.util.advance_adapter.base.BaseHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_treatment_1.view.*

class TreatmentAdapter(private val context: Context, private val listener: TreatmentCallBack) :
    AdvanceRecycleViewAdapter<TreatmentAdapter.SubPaymentPlanViewHolder, TreatmentData>() {

    override fun createDataHolder(parent: ViewGroup?, viewType: Int): SubPaymentPlanViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.row_treatment_1,parent,false)
        return SubPaymentPlanViewHolder(v)
    }

    override fun onBindDataHolder(
        holder: SubPaymentPlanViewHolder?,
        position: Int,
        item: TreatmentData?
    ) {
        // A null item or holder skips binding, so a recycled row keeps whatever it showed before.
        if (item != null) {
            if (holder != null) {
                holder.bindData(item)
            }
        }
    }

    private var snapHelper: SnapHelper? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    fun setSnapHelper(snapHelper: SnapHelper?) {
        this.snapHelper = snapHelper
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        this.layoutManager = layoutManager
    }

    // Index of the active row. It starts at 1, so the second row is active on first display, and
    // both setSelecteditem and checkbox taps overwrite it.
    var selectedItem = 1

    fun setSelecteditem(selecteditem: Int) {
        selectedItem = selecteditem
        // Rebinds every row so the previously active row fades and the new one is drawn in full
        // colour.
        notifyDataSetChanged()
    }

    inner class SubPaymentPlanViewHolder(override val containerView: View) :
        BaseHolder<TreatmentData>(containerView), LayoutContainer {

        /**
         * Holds the watcher added by the last bind so the next bind can detach it before reusing
         * this recycled holder.
         */
        private var notesWatcher: TextWatcher? = null

        fun bindData(treatmentData: TreatmentData) {
            // This must run before the setText calls below, because setText fires attached
            // watchers, and the old watcher would write the new row's text into the previously
            // bound item.
            notesWatcher?.let { containerView.editTextNotes.removeTextChangedListener(it) }
            notesWatcher = null
            containerView.textViewTitle.text = treatmentData.que
            // An empty descHeader hides the label entirely instead of showing a blank line.
            if(treatmentData.descHeader == ""){
                containerView.textViewLable.visibility = View.GONE
            }else{
                containerView.textViewLable.visibility = View.VISIBLE
                containerView.textViewLable.text = treatmentData.descHeader
            }

            // Items with answer options use the checkbox list, and all others show the text field
            // prefilled with the saved answer.
            if (treatmentData.ans.size > 0) {
                containerView.editTextNotes.visibility = View.GONE
                containerView.recyclerViewCheckBox.visibility = View.VISIBLE
            } else {
                containerView.editTextNotes.visibility = View.VISIBLE
                containerView.editTextNotes.setText(treatmentData.selectedanswer)
                containerView.recyclerViewCheckBox.visibility = View.GONE
            }

            if (adapterPosition == 0) {
                // INVISIBLE hides the field but keeps its space, and nothing later in this bind
                // makes it visible again, so row 0 never shows the field even when active.
                containerView.editTextNotes.visibility = View.INVISIBLE
            }

            // A checkbox tap makes this row active, stores the tapped option's label converted by
            // setAnswer, marks the item as answered and reports with isScroll true. It does not
            // rebind, so the new selectedItem shows only on the next rebind.
            val adapter = CheckBoxAdapter {
                selectedItem = adapterPosition
                treatmentData.selectedanswer = setAnswer(it.que)
                treatmentData.isAdded = 1
                listener.onCheckListener(adapterPosition, true)
            }
            setAdapter(adapter, containerView, treatmentData)

            if (adapterPosition == selectedItem) {
                if (treatmentData.ans.size > 0) {
                    (adapter as CheckBoxAdapter).setEnables(true)
                }
                // Fully opaque text for the active row, while inactive rows use the same colour
                // with alpha 1A, roughly 10% opacity.
                containerView.textViewLable.setTextColor(Color.parseColor("#3F4751"))
                containerView.textViewTitle.setTextColor(Color.parseColor("#3F4751"))
                selectedItem = adapterPosition
                // Branch order matters here: positions 0 and 1 are tested first, so in a two-item
                // list position 1 takes the numeric branch and never the last-item branch.
                when {
                    adapterPosition == 0 || adapterPosition == 1 -> {
                        containerView.editTextNotes.setText(treatmentData.selectedanswer)
                        listener.onLastItem(false)
                        listener.onFirstItem(true)
                        containerView.editTextNotes.hint =
                            containerView.context.getString(R.string.enter_numbers_only)
                        containerView.editTextNotes.inputType = InputType.TYPE_CLASS_NUMBER
                        // The watcher is added after setText, so prefilling the field does not
                        // itself mark the item as changed.
                        containerView.editTextNotes.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable) {
                                // Every edit reports with isScroll false, unlike checkbox taps.
                                listener.onCheckListener(adapterPosition, false)
                            }

                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                // Whitespace-only input counts as empty, so "  " sets isAdded to
                                // 0, yet selectedanswer still stores the raw "  ".
                                if (s.toString().trim { it <= ' ' } != "") {
                                    treatmentData.isAdded = 1
                                } else {
                                    treatmentData.isAdded = 0
                                }
                                treatmentData.selectedanswer = s.toString()
                            }
                        }.also { notesWatcher = it })
                    }
                    // The last row asks for a membership code as plain text and offers a Done
                    // action on the keyboard.
                    adapterPosition == items.size - 1 -> {
                        containerView.editTextNotes.hint =
                            containerView.context.getString(R.string.enter_membership_code)
                        containerView.editTextNotes.setText(treatmentData.selectedanswer)
                        listener.onLastItem(true)
                        listener.onFirstItem(false)
                        containerView.editTextNotes.imeOptions = EditorInfo.IME_ACTION_DONE
                        containerView.editTextNotes.inputType = InputType.TYPE_CLASS_TEXT
                        containerView.editTextNotes.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable) {
                                listener.onCheckListener(adapterPosition, false)
                            }

                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                if (s.toString().trim { it <= ' ' } != "") {
                                    treatmentData.isAdded = 1
                                } else {
                                    treatmentData.isAdded = 0
                                }
                                treatmentData.selectedanswer = s.toString()
                            }
                        }.also { notesWatcher = it })
                    }
                    else -> {
                        // Middle active rows always show the checkbox list and hide the text
                        // field, whatever the ans list holds.
                        containerView.recyclerViewCheckBox.visibility = View.VISIBLE
                        containerView.editTextNotes.visibility = View.GONE
                        if (adapterPosition == 0 || adapterPosition == 1) {
                            listener.onFirstItem(true)
                        } else {
                            listener.onFirstItem(false)
                        }
                        listener.onLastItem(false)
                    }
                }
            } else {
                // Inactive rows keep their checkboxes visible but disabled.
                if (treatmentData.ans.size > 0) {
                    (adapter as CheckBoxAdapter).setEnables(false)
                }
                containerView.textViewLable.setTextColor(Color.parseColor("#1A3F4751"))
                containerView.textViewTitle.setTextColor(Color.parseColor("#1A3F4751"))
            }
        }

        /**
         * A new LinearLayoutManager and the fresh adapter are attached on every bind, and items
         * are assigned after the adapter is attached.
         */
        private fun setAdapter(adapter: CheckBoxAdapter, containerView: View, treatmentData: TreatmentData) {
            val linearLayoutManager = LinearLayoutManager(context)
            containerView.recyclerViewCheckBox.layoutManager = linearLayoutManager
            containerView.recyclerViewCheckBox.adapter = adapter
            (adapter as CheckBoxAdapter).items = treatmentData.ans
        }

        /**
         * Turns a day label into its day number as a string, for example "Day 8" gives "8". Any
         * label not listed is returned unchanged, so "Other" gives "Other".
         */
        fun setAnswer(question: String): String {
            return when (question) {
                "Start (Day 0)" -> {
                    "0"
                }

                "Day 2" -> {
                    "2"
                }
                "Day 4" -> {
                    "4"
                }
                "Day 8" -> {
                    "8"
                }
                "Final day (Day 14)" -> {
                    "14"
                }
                "Day 10" -> {
                    "10"
                }
                "Day 12" -> {
                    "12"
                }
                else -> {
                    question
                }
            }
        }

    }

    // onCheckListener receives isScroll true from checkbox taps and false from typing. onFirstItem
    // and onLastItem are called only while binding the active row.
    interface TreatmentCallBack {
        fun onCheckListener(pos: Int, isScroll: Boolean)
        fun onFirstItem(isFirstItem: Boolean)
        fun onLastItem(isLast: Boolean)
    }

    companion object {
        /**
         * Lives in the companion object, so a single value is shared by every TreatmentAdapter
         * instance.
         */
        var itemWidthDate = 0f
    }
}
