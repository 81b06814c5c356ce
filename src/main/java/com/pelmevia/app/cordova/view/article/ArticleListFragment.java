/*
 * Shows one category's articles in a paged list with pull-to-refresh. The rows come only from a
 * database loader on the category's Article rows, and each cursor update replaces the whole
 * adapter list. Network fetches through apis().getArticleList ask for page mPageIndex of size
 * mPageSize and record the server's total in mTotalCount. Refresh, load-more and the error path
 * all share these counters.
 */
package com.pelmevia.app.cordova.view.article;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelmevia.android.frame.datalayer.sql.SqlConvert;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.view.annotations.Restore;
import com.pelmevia.android.template.adapter.db.Where;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.view.base.BaseFragment;
import com.pelmevia.widget.compat.RecycleViewDivider;
import com.yl.android.news.R;

/**
 * The articles of one category: rows come from the database, pages are fetched into it.
 */
public class ArticleListFragment extends BaseFragment {
    public static final String ARGUMENT_CATEGORY = "category";

    @Bind(R.id.srv_article)
    SuperRecyclerView mSrvArticle;

    @Restore(ARGUMENT_CATEGORY)
    Category mCategory;

    ArticleAdapter<Article> mAdapter;

    /**
     * Zero-based page for the next fetch: refresh resets it to 0, load-more steps it up, and a
     * failure steps it back.
     */
    int mPageIndex = 0;
    int mPageSize = 20;
    /**
     * Total reported by the server. It stays 0 until a fetch succeeds, so a load-more before then
     * only hides its progress.
     */
    int mTotalCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);
        mAdapter = new ArticleAdapter<>(getActivity());
        mSrvArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSrvArticle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.app_theme_divider)));
        mSrvArticle.setAdapter(mAdapter);
        mSrvArticle.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                getArticleList();
            }
        });
        // Load-more is asked for when the list is within one item of its end.
        mSrvArticle.setNumberBeforeMoreIsCalled(1);
        mSrvArticle.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // For example, with a total of 45 and 40 rows shown, page index goes up and the
                // next page is fetched; at 45 rows only the progress is hidden.
                if (numberOfItems < mTotalCount) {
                    mPageIndex++;
                    getArticleList();
                } else {
                    mSrvArticle.hideMoreProgress();
                }
            }
        });

        // The adapter is filled only from this loader. Each update converts every row of the
        // cursor and swaps in the new list.
        loader(Article.class, Where.category(mCategory.getCategoryId()), new SqlLoader.CursorCallBack() {
            @Override
            public void onUpdate(Cursor cursor) {
                mAdapter.notifyDataSetChanged(SqlConvert.convertAll(cursor, Article.class));
            }
        });
        // The first page is fetched once the loader is in place.
        getArticleList();
    }

    private void getArticleList() {
        apis().getArticleList(mCategory, mPageIndex, mPageSize, new Task.OnResult<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                mTotalCount = count;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page is asked again by the next load-more.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                // Both spinners are stopped, whichever one started the fetch.
                mSrvArticle.setRefreshing(false);
                mSrvArticle.hideMoreProgress();
            }
        });
    }
}
