package com.app.toothfairy.ui.home.adapter;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper that also reports, once per attach, the padding that centres an item of itemWidth
 * inside the RecyclerView's measured height.
 */
public class CenterLinearSnapHelper extends LinearSnapHelper {

    public static final String TAG = "CenterLinearSnapHelper";
    private Context context;

    private float itemWidth;

    private OnPaddingComputationListener listener;

    public interface OnPaddingComputationListener {

        void onPadding(float itemWidth, int recyclerViewHeight);
    }

    public CenterLinearSnapHelper(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Attaches the {@link RecyclerView} to the SnapHelper. It will snap the center of the target child
     * view to the center of the attached {@link RecyclerView}.
     *
     * @param listener obtained for calculating padding
     * @throws IllegalStateException If there is already a {@link RecyclerView} attached
     *                               to this helper.
     */
    public void attachToRecyclerView(final RecyclerView recyclerView, OnPaddingComputationListener listener) throws IllegalStateException {
        this.listener = listener;
        // Registered before attaching so the padding is computed on the first pre-draw, once
        // layout has produced a measured height.
        calculatePadding(recyclerView);
        attachToRecyclerView(recyclerView);
    }

    public float getItemWidth() {
        return itemWidth;
    }

    private void calculatePadding(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on first call, so the listener fires once per attach instead of before
                // every frame.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int recyclerViewHeight = recyclerView.getMeasuredHeight();

                // Example: height 600 and itemWidth 200 give a padding of 200 on each side;
                // onPadding receives this padding as its first argument.
                float padding = (recyclerViewHeight - itemWidth) / 2.0f;
                listener.onPadding(padding, recyclerViewHeight);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }
}
