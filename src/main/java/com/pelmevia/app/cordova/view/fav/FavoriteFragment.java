/*
 * Lists favorites from a database loader filtered by Where.user(), and drives paging and deletion
 * through the calls on apis(). onResume registers the loader once and fetches the current page.
 * Pull-to-refresh restarts at page 0, and load-more advances mPageIndex while the row count is
 * below mTotalCount. A LongClickEvent puts the adapter into edit mode and shows the delete bar,
 * and cancel or a successful delete hides the bar and clears the selection. Every callback shares
 * mPageIndex and mTotalCount.
 */
package com.pelmevia.app.cordova.view.fav;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelmevia.android.frame.datalayer.sql.SqlConvert;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.template.adapter.db.Where;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.event.LongClickEvent;
import com.pelmevia.app.cordova.view.base.NavFragment;
import com.pelmevia.app.cordova.widget.SnackBar;
import com.pelmevia.widget.compat.RecycleViewDivider;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yl.android.news.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The list rows come only from the database loader callback. getFavoriteList only updates
 * mTotalCount, which drives load-more, and steps mPageIndex back when a fetch fails.
 */
public class FavoriteFragment extends NavFragment {

    @Bind(R.id.srv_favorite)
    SuperRecyclerView mSrvFavorite;

    @Bind(R.id.include_delete)
    View mDelete;

    FavoriteAdapter mAdapter;

    /**
     * The zero-based page that getFavoriteList requests. Refresh and a successful delete reset it
     * to 0, load-more raises it, and a failed fetch lowers it.
     */
    int mPageIndex = 0;
    int mPageSize = 20;
    int mTotalCount = 0;

    /**
     * -1 means no loader is registered yet, and articleLoader replaces it with a generated id.
     */
    int mLoaderId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fav;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);
        mAdapter = new FavoriteAdapter(getActivity());
        mSrvFavorite.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSrvFavorite.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.app_theme_divider)));
        mSrvFavorite.setAdapter(mAdapter);

        setupOnRefreshListener();
        setupOnRefreshMoreListener();

        // The delete bar stays hidden until a long click starts edit mode.
        mDelete.setVisibility(View.GONE);
    }

    private void setupOnRefreshListener() {
        mSrvFavorite.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset first, so the refresh asks for page 0 again.
                mPageIndex = 0;
                getFavoriteList();
            }
        });
    }

    @Subscribe
    public void onLongClick(LongClickEvent event) {
        mAdapter.notifyDataSetChanged(true);
        mDelete.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        mDelete.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged(false);
    }

    @OnClick(R.id.tv_del)
    public void onDelete() {
        List<String> ids = mAdapter.getCheckedFavorites();
        if(ids.size() > 0) {
            showLoading();
            // The live checked-id list is sent. On success the returned count becomes the new
            // total, and paging restarts from page 0.
            apis().unFavArticle(ids, new Task.OnResult<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    mTotalCount = count;
                    mPageIndex = 0;
                    mDelete.setVisibility(View.GONE);
                    // Leaving edit mode clears the checked ids, so the next delete starts from an
                    // empty selection.
                    mAdapter.notifyDataSetChanged(false);
                    mSrvFavorite.hideMoreProgress();
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure, edit mode and the selection stay as they were, so delete can be
                    // pressed again.
                    super.onError(e);
                    hideLoading();
                }
            });
        } else {
            // With nothing checked, no request is sent and only a notice is shown.
            SnackBar.make(getActivity(), getString(R.string.delete_before_selected)).show();
        }
    }

    private void setupOnRefreshMoreListener() {
        // Load-more is asked for once the list scrolls to within one item of its end.
        mSrvFavorite.setNumberBeforeMoreIsCalled(1);
        mSrvFavorite.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // With 20 rows per page and a total of 45, showing 20 rows asks for page 1 and
                // showing 40 asks for page 2. At 45 rows the spinner is only hidden.
                if (numberOfItems < mTotalCount) {
                    mPageIndex++;
                    getFavoriteList();
                } else {
                    mSrvFavorite.hideMoreProgress();
                }
            }
        });
    }

    private void getFavoriteList() {
        apis().getFavoriteList(mPageIndex, mPageSize, new Task.OnResult<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // Only the total is kept, because the rows themselves arrive through the loader.
                mTotalCount = count;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page is asked again by the next load-more.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mSrvFavorite.hideMoreProgress();
            }
        });
    }

    private void articleLoader() {
        // onResume runs on every return to the fragment, and this check keeps the loader
        // registered only once.
        if(mLoaderId == -1) {
            mLoaderId = genLoaderId();
            loader(mLoaderId, Favorite.class, Where.user(), new SqlLoader.CursorCallBack() {
                @Override
                public void onUpdate(Cursor cursor) {
                    // Each cursor update replaces the adapter's whole list with all the rows
                    // converted to Favorite.
                    mAdapter.notifyDataSetChanged(SqlConvert.convertAll(cursor, Favorite.class));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        articleLoader();
        // Fetches mPageIndex as it stands rather than page 0.
        getFavoriteList();
    }

    @Override
    public void onChecked() {
        getFavoriteList();
    }
}
