/*
 * Lists DentistList entries in a bottom sheet, each row showing a rating line, the dentist's name
 * and specialty, and a circular photo. Tapping a row's select text reports that dentist's name and
 * row position to the supplied ItemEventListener, then dismisses the bottom sheet passed in, so
 * the choice is delivered before the sheet closes. Rows are inflated from row_dentist and filled
 * by position, while the click handler reads the holder's current adapter position when the tap
 * happens.
 */
package com.app.toothfairy.ui.home.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.toothfairy.Interface.ItemEventListener;
import com.app.toothfairy.R;
import com.app.toothfairy.data.pojo.DentistList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BottomSheetChooseDentistAdapter extends RecyclerView.Adapter<BottomSheetChooseDentistAdapter.ViewHolder> {
    private final List<DentistList> eList;
    private BottomSheetDialog mBottomSheetDialog;
    private final ItemEventListener<String> stringItemEventListener;
    private final Context context;
    private View view;


    /**
     * bottomSheetDialog and stringItemEventListener must be non-null, because every tap on a
     * select text calls both of them.
     */
    public BottomSheetChooseDentistAdapter(
            Context context,
            BottomSheetDialog bottomSheetDialog,
            List<DentistList> eList,
            List<String> stringList,
            ItemEventListener<String> stringItemEventListener) {
        this.context = context;
        this.mBottomSheetDialog = bottomSheetDialog;
        this.eList = eList;
        this.stringItemEventListener = stringItemEventListener;

    }


    @Override
    public BottomSheetChooseDentistAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_dentist, viewGroup, false);
        return new BottomSheetChooseDentistAdapter.ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textViewRating;
        AppCompatTextView textViewDentist;
        AppCompatTextView textViewDentistSpecialist;
        AppCompatTextView textViewSelect;
        AppCompatImageView imageViewProfile;


        ViewHolder(View itemView) {
            super(itemView);
            textViewRating = itemView.findViewById(R.id.textViewRating);
            textViewDentist = itemView.findViewById(R.id.textViewDentist);
            textViewDentistSpecialist = itemView.findViewById(R.id.textViewDentistSpecialist);
            textViewSelect = itemView.findViewById(R.id.textViewSelect);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);

            textViewSelect.setOnClickListener(view -> {
                // The position goes out as decimal text, so the third row reports its name
                // together with "2"; getAdapterPosition is read at tap time, so it reflects where
                // the row currently sits in the list.
                stringItemEventListener.onItemEventFired(eList.get(getAdapterPosition()).getName(), String.valueOf(getAdapterPosition()));
                mBottomSheetDialog.dismiss();
            });
        }


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // No space is inserted after the label: a rating that prints as 4 gives "Rating4 /5".
        String rating = "Rating" + eList.get(position).getRating() + " /5";

        holder.textViewRating.setText(rating);
        holder.textViewDentist.setText(eList.get(position).getName());
        holder.textViewDentistSpecialist.setText(eList.get(position).getSpecialist());


        // Every row shows the same bundled drawable, loaded through Glide and cropped to a circle
        // by circleCropTransform.
        Glide.with(context)
                .load(R.drawable.dummy_img)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imageViewProfile);

    }

    @Override
    public int getItemCount() {
        return eList.size();
    }
}
