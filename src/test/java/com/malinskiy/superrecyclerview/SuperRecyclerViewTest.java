package com.malinskiy.superrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerViewTest {

    private final int[] mAsked = new int[1];

    // 50 rows of 50px in a 400px high view.
    private SuperRecyclerView create(RecyclerView.Adapter adapter) {
        SuperRecyclerView view = new SuperRecyclerView(RuntimeEnvironment.getApplication(), null);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(adapter);
        view.setNumberBeforeMoreIsCalled(1);
        view.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                mAsked[0]++;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);
        return view;
    }

    @Test
    public void asksForMoreOnceNearTheEndUntilHidden() {
        SuperRecyclerView view = create(new Rows());
        RecyclerView list = view.getRecyclerView();
        list.scrollBy(0, 1000);
        assertEquals(0, mAsked[0]);
        list.scrollBy(0, 1550);
        assertEquals(1, mAsked[0]);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(1, mAsked[0]);
        view.hideMoreProgress();
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, mAsked[0]);
    }

    @Test
    public void dataChangeStopsRefreshSpinner() {
        Rows rows = new Rows();
        SuperRecyclerView view = create(rows);
        view.setRefreshing(true);
        rows.notifyDataSetChanged();
        assertFalse(((SwipeRefreshLayout) view.getRecyclerView().getParent()).isRefreshing());
    }

    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 50;
        }
    }
}
