/*
 * Shows a list of HealthHistory questions, one per row, and writes the user's Yes/No choice and
 * notes back into those same list objects, so getList returns the edited answers. Only the row at
 * selectedItem is enabled and fully colored. The host moves that index with setSelecteditem, which
 * rebinds every row. The host hears back through HealthCallBack when an answer changes and whether
 * the selected row is among the first two or is the last one. Every row is forced to the height
 * passed in, and the first measured row height is kept in a static field that all instances share.
 */
package com.app.toothfairy.ui.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.app.toothfairy.R;
import com.app.toothfairy.data.pojo.HealthHistory;

import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    /**
     * Items the rows edit in place; its size is the item count, and its last index marks the
     * notes-only row.
     */
    public ArrayList<HealthHistory> dateDataList;
    /**
     * Height in pixels of the first row laid out, 0 until then; being static, it is shared by
     * every adapter and keeps its first nonzero value.
     */
    public static float itemWidthDate;
    /**
     * Fixed height applied to every row in onCreateViewHolder.
     */
    private int paddingHeightDate = 0;
    static final int VIEW_TYPE_PADDING = 1;
    static final int VIEW_TYPE_ITEM = 2;
    private HealthCallBack listener;
    /**
     * Index of the one interactive row; at -1 no bound row matches, so every row binds disabled
     * and faded.
     */
    private int selectedItem = -1;
    private Context context;
    RecyclerView recyclerView;
    SnapHelper snapHelper;
    RecyclerView.LayoutManager layoutManager;

    public DateAdapter(Context context, ArrayList<HealthHistory> dateDataList, int paddingHeightDate,
                       HealthCallBack listener, RecyclerView recyclerView) {
        super();
        this.dateDataList = dateDataList;
        this.paddingHeightDate = paddingHeightDate;
        this.listener = listener;
        this.context = context;
        this.recyclerView = recyclerView;
    }


    public ArrayList<HealthHistory> getList() {
        return dateDataList;
    }

    /**
     * Returns -1 until setSelecteditem or a Yes/No box in the selected row changes it.
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public AppCompatEditText editTextNotes;
        public AppCompatTextView textViewTitle, textViewLable;
        public AppCompatRadioButton checkboxYes, checkboxNo;
        public ConstraintLayout constraintLayout;
        public RadioGroup radio_group;
        public LinearLayoutCompat linearLayoutDetails;
        TextWatcher notesWatcher, lastRowWatcher;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            editTextNotes = itemView.findViewById(R.id.editTextNotes);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewLable = itemView.findViewById(R.id.textViewLable);
            checkboxYes = itemView.findViewById(R.id.checkboxYes);
            checkboxNo = itemView.findViewById(R.id.checkboxNo);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            radio_group = itemView.findViewById(R.id.radio_group);
            linearLayoutDetails = itemView.findViewById(R.id.linearLayoutDetails);
            // Remember the first measured row height
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only the first row measured at a nonzero height sets the value; later rows
                    // leave it alone.
                    if (itemWidthDate == 0.0f) {
                        itemWidthDate = itemView.getHeight();
                        Log.e("HEIGHT", String.valueOf(itemWidthDate));
                    }
                    // Once a height is stored the listener detaches; while the height is still 0
                    // it stays attached for the next layout pass.
                    if (itemWidthDate != 0.0f) {
                        itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent but not attached, so it carries RecyclerView layout
        // params, which the cast relies on; their height is then overridden with the fixed height,
        // whatever the layout file sets.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_health_history, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.height = paddingHeightDate;
        itemView.setLayoutParams(layoutParams);
        return new DateViewHolder(itemView);
    }

    /**
     * Derives the row's state from the item's answer, then enables, colors and wires listeners
     * only when this is the selected row; all other rows are disabled and faded.
     */
    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final HealthHistory healthHistory = dateDataList.get(position);
        // Watchers from the holder's previous binding are detached first, so the setText calls
        // below do not copy this row's text into the item of that earlier binding.
        holder.editTextNotes.removeTextChangedListener(holder.notesWatcher);
        holder.editTextNotes.removeTextChangedListener(holder.lastRowWatcher);

        Log.d("HISTORY", "default " + position + ", selected " + selectedItem);
        // Row 0 keeps its space in the layout but hides its question and its choices.
        if (position == 0) {
            holder.textViewTitle.setVisibility(View.INVISIBLE);
            holder.radio_group.setVisibility(View.INVISIBLE);
        } else {
            holder.textViewTitle.setVisibility(View.VISIBLE);
            holder.radio_group.setVisibility(View.VISIBLE);
        }
        holder.textViewTitle.setText(healthHistory.getQuestion());
        // An answer of "Yes" marks the item added and selected, any other non-null answer marks it
        // added and not selected, and null marks it not added; this decides which box is checked
        // and whether the notes area shows.
        if (healthHistory.getAnswer() != null) {
            healthHistory.setAdded(1);
            if (healthHistory.getAnswer().equals("Yes"))
                healthHistory.setSelected(true);
            else
                healthHistory.setSelected(false);
        } else
            healthHistory.setAdded(0);

        if (healthHistory.isAdded() == 1) {
            if (healthHistory.isSelected()) {
                holder.linearLayoutDetails.setVisibility(View.VISIBLE);
                holder.checkboxYes.setChecked(true);
                holder.checkboxNo.setChecked(false);
                holder.textViewLable.setText(healthHistory.getHeader());
                holder.editTextNotes.setText(healthHistory.getDesc());
            } else {
                holder.linearLayoutDetails.setVisibility(View.GONE);
                holder.checkboxYes.setChecked(false);
                holder.checkboxNo.setChecked(true);
            }
        } else {
            holder.checkboxYes.setChecked(false);
            holder.checkboxNo.setChecked(false);
            holder.linearLayoutDetails.setVisibility(View.GONE);
        }
        // Maps the group's first child to "Yes" and its second to "No" by child index; any other
        // index leaves the answer unchanged.
        holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                final RadioButton radioButton = radioGroup.findViewById(id);
                switch (radioGroup.indexOfChild(radioButton)) {
                    case 0:
                        healthHistory.setAnswer("Yes");
                        break;
                    case 1:
                        healthHistory.setAnswer("No");
                        break;
                }
            }
        });

        // Only the selected row is enabled, fully colored and given Yes/No box listeners.
        if (position == selectedItem) {
            this.selectedItem = position;
            // The last item is a notes-only row: its choices are hidden, its notes are shown, and
            // what is typed decides its answer.
            if (position == dateDataList.size() - 1) {
                listener.onLastItem(true);
                listener.onFirstItem(false);
                holder.radio_group.setVisibility(View.GONE);
                holder.linearLayoutDetails.setVisibility(View.VISIBLE);
                holder.textViewLable.setText(healthHistory.getHeader());
                holder.editTextNotes.setText(healthHistory.getDesc());

                holder.lastRowWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        healthHistory.setDesc(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Text that is only spaces counts as empty. Typing "abc" sets the answer
                        // to "Yes" and added to 1; clearing the field sets the answer to null and
                        // added to 0. Both cases report the change with isChecked false.
                        if (!editable.toString().trim().equals("")) {
                            healthHistory.setAnswer("Yes");
                            healthHistory.setSelected(true);
                            healthHistory.setAdded(1);
                            listener.onCheckListener(position, false);
                        } else {
                            healthHistory.setAnswer(null);
                            healthHistory.setSelected(true);
                            healthHistory.setAdded(0);
                            listener.onCheckListener(position, false);
                        }
                        healthHistory.setDesc(editable.toString());
                    }
                };
                holder.editTextNotes.addTextChangedListener(holder.lastRowWatcher);
            } else {
                // Tells the host whether the selected row is row 0 or 1; for example, selecting
                // row 1 reports onFirstItem(true) and selecting row 2 reports false.
                if (position == 0 || position == 1) {
                    listener.onFirstItem(true);
                } else
                    listener.onFirstItem(false);
                holder.radio_group.setVisibility(View.VISIBLE);
                listener.onLastItem(false);
            }
            holder.checkboxYes.setClickable(true);
            holder.checkboxNo.setEnabled(true);
            holder.radio_group.setEnabled(true);

            Log.d("HISTORY", "center" + position);


            holder.textViewLable.setTextColor(Color.parseColor("#9BA7C4"));
            holder.textViewTitle.setTextColor(Color.parseColor("#3F4751"));
            holder.checkboxYes.setTextColor(Color.parseColor("#3F4751"));
            holder.checkboxNo.setTextColor(Color.parseColor("#3F4751"));

            // Checking Yes makes this row the selected one, shows the notes area filled from the
            // item's header and text, and reports the change with isChecked false.
            holder.checkboxYes.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    selectedItem = position;
                    healthHistory.setSelected(true);
                    healthHistory.setAdded(1);

                    holder.linearLayoutDetails.setVisibility(View.VISIBLE);
                    holder.textViewLable.setText(healthHistory.getHeader());
                    holder.editTextNotes.setText(healthHistory.getDesc());
                    listener.onCheckListener(position, false);
                }
            });

            // Checking No hides the notes and stores "No" as both answer and text; it is the only
            // path that reports isChecked true.
            holder.checkboxNo.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    selectedItem = position;
                    healthHistory.setSelected(false);
                    healthHistory.setAdded(1);
                    holder.linearLayoutDetails.setVisibility(View.GONE);
                    healthHistory.setAnswer("No");
                    // The field is cleared before the text is set to "No" because clearing fires
                    // the notes watcher, which writes an empty string into the item; setting "No"
                    // afterwards makes it the final value.
                    holder.editTextNotes.setText("");
                    healthHistory.setDesc("No");
                    listener.onCheckListener(position, true);
                }
            });

        } else {
            // Rows other than the selected one are disabled here and drawn in a faded form of the
            // same colors.
            holder.checkboxYes.setClickable(false);
            holder.checkboxNo.setEnabled(false);
            holder.radio_group.setEnabled(false);

            holder.textViewLable.setTextColor(Color.parseColor("#1A3F4751"));
            holder.textViewTitle.setTextColor(Color.parseColor("#1A3F4751"));
            holder.checkboxYes.setTextColor(Color.parseColor("#1A3F4751"));
            holder.checkboxNo.setTextColor(Color.parseColor("#1A3F4751"));
        }

        // Gives the keyboard a Done action and plain single-class text entry.
        holder.editTextNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
        holder.editTextNotes.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Attached on every row. beforeTextChanged stores the old text and afterTextChanged stores
        // the new, so typing "a" into an empty field leaves the item's text as "a".
        holder.notesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                healthHistory.setDesc(charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                healthHistory.setDesc(s.toString());
            }
        };
        holder.editTextNotes.addTextChangedListener(holder.notesWatcher);

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setSnapHelper(SnapHelper snapHelperDate) {
        snapHelper = snapHelperDate;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a holder is only reused
        // for the same position.
        return position;
    }

    /**
     * Moves the interactive row and rebinds every row, so enabled state, colors and callbacks
     * follow the new index.
     */
    public void setSelecteditem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dateDataList.size();
    }

    public void setLayoutManager(RecyclerView.LayoutManager list) {
        layoutManager = list;
    }

    /**
     * onCheckListener reports an answer change at a position. Each time the selected row binds,
     * onFirstItem reports whether it is row 0 or 1 and onLastItem reports whether it is the last
     * row.
     */
    interface HealthCallBack {
        void onCheckListener(int position, Boolean isChecked);

        void onFirstItem(Boolean isChecked);

        void onLastItem(Boolean isChecked);
    }

}
