/*
 * Fills a bottom-sheet list with nearby dentists, showing each one's photo, name, specialty and
 * comment from a NearDentistList entry. Taps are reported through the nested NearDentistCallBack.
 * The select text calls onSelectClick and then dismisses the bottom sheet. The photo calls
 * onProfileClick with the entry at the row's current adapter position and leaves the sheet open.
 * The caller supplies the dialog, the list and the callback when it constructs the adapter.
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

import com.app.toothfairy.R;
import com.app.toothfairy.data.pojo.NearDentistList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BottomSheetDentistNearYouAdapter extends RecyclerView.Adapter<BottomSheetDentistNearYouAdapter.ViewHolder> {
    private final List<NearDentistList> eList;
    private BottomSheetDialog mBottomSheetDialog;
    private final NearDentistCallBack stringItemEventListener;
    private final Context context;
    private View view;


    /**
     * The dialog passed here is the one each select tap closes, and the callback receives every
     * tap, so both must be non-null.
     */
    public BottomSheetDentistNearYouAdapter(
            Context context,
            BottomSheetDialog bottomSheetDialog,
            List<NearDentistList> eList,
            List<String> stringList,
            NearDentistCallBack stringItemEventListener) {
        this.context = context;
        this.mBottomSheetDialog = bottomSheetDialog;
        this.eList = eList;
        this.stringItemEventListener = stringItemEventListener;

    }


    @Override
    public BottomSheetDentistNearYouAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_near_dentist, viewGroup, false);
        return new BottomSheetDentistNearYouAdapter.ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageViewProfile;
        AppCompatTextView textViewDentist;
        AppCompatTextView textViewSpecialist;
        AppCompatTextView textViewDentistComment;
        AppCompatTextView textViewSelect;

        ViewHolder(View itemView) {
            super(itemView);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);
            textViewDentist = itemView.findViewById(R.id.textViewDentist);
            textViewSpecialist = itemView.findViewById(R.id.textViewSpecialist);
            textViewDentistComment = itemView.findViewById(R.id.textViewDentistComment);
            textViewSelect = itemView.findViewById(R.id.textViewSelect);

            textViewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The callback runs before dismiss, so the sheet is still showing while it
                    // runs; it is not told which row was tapped.
                    stringItemEventListener.onSelectClick();
                    mBottomSheetDialog.dismiss();
                }
            });
            // The position is read at tap time rather than captured when the row is bound, so
            // after recycling the entry passed on still matches the row's current place in the
            // list.
            imageViewProfile.setOnClickListener(view -> stringItemEventListener.onProfileClick(eList.get(getAdapterPosition())));
        }


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.textViewDentist.setText(eList.get(position).getName());
        holder.textViewSpecialist.setText(eList.get(position).getSpecialist());
        holder.textViewDentistComment.setText(eList.get(position).getComment());


        // Turning getImg into an Integer makes Glide treat it as a drawable resource id; if getImg
        // yields text, it must be decimal digits, or Integer.valueOf throws NumberFormatException
        // while the row is bound.
        Glide.with(context)
                .load(Integer.valueOf(eList.get(position).getImg()))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imageViewProfile);

    }

    @Override
    public int getItemCount() {
        // The adapter keeps a reference to the caller's list, so the count follows that list's
        // current size.
        return eList.size();
    }

    /**
     * Both methods are called from click listeners, so they run on the main thread; onProfileClick
     * receives the tapped entry itself, not its index.
     */
    public interface NearDentistCallBack {
        void onSelectClick();

       void onProfileClick(NearDentistList nearDentistList);
    }
}
