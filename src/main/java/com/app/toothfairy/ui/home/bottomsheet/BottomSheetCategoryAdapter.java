/*
 * Shows ClinicList entries as tappable rows in a RecyclerView, where a tap marks that clinic as
 * selected and clears every other entry. The click handler in ViewHolder updates the shared list
 * through allDeselect and then rebinds all rows. onBindViewHolder reads each entry's select flag
 * to pick a bordered or white background. The selection is stored in the ClinicList objects of the
 * caller's list, so it stays in that list after the adapter is gone.
 */
package com.app.toothfairy.ui.home.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.Interface.ItemEventListener;
import com.app.toothfairy.R;
import com.app.toothfairy.data.pojo.ClinicList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BottomSheetCategoryAdapter extends RecyclerView.Adapter<BottomSheetCategoryAdapter.ViewHolder> {
    private final List<ClinicList> eList;
    private BottomSheetDialog mBottomSheetDialog;
    private final ItemEventListener<String> stringItemEventListener;
    private final Context context;
    private View view;


    public BottomSheetCategoryAdapter(
            Context context,
            List<ClinicList> eList,
            List<String> stringList,
            ItemEventListener<String> stringItemEventListener) {
        this.context = context;
        this.mBottomSheetDialog = mBottomSheetDialog;
        this.eList = eList;
        this.stringItemEventListener = stringItemEventListener;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_near_clinic, viewGroup, false);
        return new BottomSheetCategoryAdapter.ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textViewName;
        AppCompatTextView textViewTime;
        ConstraintLayout constraintLayout;

        ViewHolder(View itemView) {
            super(itemView);
            constraintLayout =itemView.findViewById(R.id.constraintLayout);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewTime = itemView.findViewById(R.id.textViewTime);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A tap can arrive while the row is detached or its position is pending after
                    // a data change; getAdapterPosition then returns NO_POSITION, and returning
                    // early avoids calling eList.get(-1).
                    if (position == RecyclerView.NO_POSITION) return;
                    allDeselect(eList.get(position).getId());
                    // Changing the selection alters at least two rows (the old one and the new
                    // one), so every row is rebound to refresh its background.
                    notifyDataSetChanged();

                }
            });
        }


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both branches set a background because holders are recycled: without the else, a holder
        // that last showed the selected clinic would keep the bordered background on an unselected
        // row.
        if(eList.get(position).isSelect())
            holder.constraintLayout.setBackgroundResource(R.drawable.bg_rounded_corner_with_border_6dp);
        else
            holder.constraintLayout.setBackgroundResource(R.drawable.bg_rounded_corner_with_border_white);

        holder.textViewName.setText(eList.get(position).getName());
        holder.textViewTime.setText(eList.get(position).getNoofDentist());
    }

    @Override
    public int getItemCount() {
        return eList.size();
    }

   /**
    * Compares ids with equals, so every entry whose id matches is selected and all others are
    * cleared; every entry's id must be non-null, or the comparison throws.
    */
   void allDeselect(String id){
        for (int i=0;i<eList.size();i++){
            if(eList.get(i).getId().equals(id)){
                eList.get(i).setSelect(true);
            }
            else {
                eList.get(i).setSelect(false);
            }
        }
    }


}
