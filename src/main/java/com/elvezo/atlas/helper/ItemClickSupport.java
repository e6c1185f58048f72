/*
 * Click handling is wired per row: the attach listener gives each row view the shared click
 * listener, and that listener finds the row's holder to report its adapter position. addTo creates
 * the instance on first use and stores it as the RecyclerView's tag.
 */
package com.elvezo.atlas.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on a RecyclerView row with the row's adapter position. One instance per
 * RecyclerView, kept in its tag, so a second addTo replaces the listener instead of adding one.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed or the adapter has pending changes, so a listener has to handle -1.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Set on every attach and replaces any click listener the view already had, so
            // recycled rows keep reporting through this instance.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // addTo finds an existing instance through this tag. Setting another tag on the same
        // RecyclerView would make the next addTo create a second helper.
        mRecyclerView.setTag(this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        if (view.getTag() instanceof ItemClickSupport) {
            return (ItemClickSupport) view.getTag();
        }
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
