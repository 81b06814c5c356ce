/*
 * Stand-in for the SuperRecyclerView library, which no registry here serves: a RecyclerView in a
 * SwipeRefreshLayout, with pull to refresh and load-more.
 */
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SuperRecyclerView extends FrameLayout {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private ProgressBar mMoreProgress;
    private OnMoreListener mOnMoreListener;
    private int mNumberBeforeMore = 10;
    // True from onMoreAsked until hideMoreProgress or a data change.
    private boolean mLoadingMore;

    // Any data change ends both the refresh and the load-more states.
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setRefreshing(false);
            hideMoreProgress();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    /**
     * Only the inflation constructor exists here, and attrs go only to FrameLayout. The library
     * also has a Context-only constructor and reads its own attributes, such as its empty and
     * progress layouts; this stub has no empty or progress view.
     */
    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecycler = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecycler, match, match);
        addView(mRefreshLayout, match, match);
        mMoreProgress = new ProgressBar(context);
        mMoreProgress.setVisibility(GONE);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(mMoreProgress, new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only linear (and grid) layout managers are supported. An empty list asks for
                // nothing: there is no row to scroll past yet.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int total = lm.getItemCount();
                int last = lm.findLastVisibleItemPosition();
                if (mOnMoreListener != null && !mLoadingMore && total > 0 && total - 1 - last <= mNumberBeforeMore) {
                    mLoadingMore = true;
                    mMoreProgress.setVisibility(VISIBLE);
                    mOnMoreListener.onMoreAsked(total, mNumberBeforeMore, last);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecycler.getAdapter() != null)
            mRecycler.getAdapter().unregisterAdapterDataObserver(mObserver);
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    public void setNumberBeforeMoreIsCalled(int max) {
        mNumberBeforeMore = max;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        mOnMoreListener = listener;
    }

    public void hideMoreProgress() {
        mLoadingMore = false;
        mMoreProgress.setVisibility(GONE);
    }
}
