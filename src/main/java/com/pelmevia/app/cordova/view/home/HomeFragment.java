/*
 * Home screen that shows categories as ViewPager pages under a tab strip. On creation it starts a
 * database loader for the user's categories and a network request for the same list, and both
 * write to mCategoryList. The tabs are bound when the request succeeds or when it fails. If the
 * request failed before the loader had delivered anything, mBindOnLoad defers binding to the
 * loader's next update. Article objects delivered through an EventBus subscription open the detail
 * screen.
 */
package com.pelmevia.app.cordova.view.home;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.pelmevia.android.frame.datalayer.sql.SqlConvert;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.template.adapter.db.Where;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.view.article.detail.ArticleDetailFragment;
import com.pelmevia.app.cordova.view.base.NavFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.yl.android.news.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends NavFragment {

    @Bind(R.id.vp_category) ViewPager mVpCategory;
    @Bind(R.id.pst_category) PagerSlidingTabStrip mPstCategory;

    HomeAdapter mAdapter;

    List<Category> mCategoryList;

    // Set when the request fails before the loader has delivered, so the loader binds then.
    boolean mBindOnLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onChecked() {
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);
        // The child fragment manager is used because the category pages are fragments nested
        // inside this one.
        mAdapter = new HomeAdapter(getChildFragmentManager());
        mVpCategory.setAdapter(mAdapter);
        // The loader starts before the request, but either may finish first, which is why the
        // error path needs mBindOnLoad.
        categoryLoader();
        getCategoryList();
    }

    private void getCategoryList() {
        apis().getCategoryList(new Task.OnResult<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categoryList) {
                super.onSuccess(categoryList);
                mCategoryList = categoryList;
                bindCategory(mCategoryList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Example: the request fails while the loader has not yet returned, so
                // mCategoryList is null, the flag becomes true, and bindCategory(null) attaches no
                // tabs until onUpdate binds the loaded list.
                mBindOnLoad = mCategoryList == null;
                bindCategory(mCategoryList);
            }
        });
    }

    private void categoryLoader() {
        loader(Category.class, Where.user(), new SqlLoader.CursorCallBack() {
            @Override
            public void onUpdate(Cursor cursor) {
                // Only stores the list; tabs are bound once the network request succeeds or fails,
                // here if it failed before this list was loaded.
                mCategoryList = SqlConvert.convertAll(cursor, Category.class);
                if (mBindOnLoad) {
                    // Clearing the flag means only the first load after a failure binds; later
                    // loader updates only replace the stored list.
                    mBindOnLoad = false;
                    bindCategory(mCategoryList);
                }
            }
        });
    }

    private void bindCategory(List<Category> categoryList) {
        // The adapter is notified even with a null list, but the tab strip is attached only when
        // there is a list to title the tabs from.
        mAdapter.notifyDataSetChanged(categoryList);
        if (categoryList != null) {
            mPstCategory.setViewPager(mVpCategory);
        }
    }

    /**
     * Runs when an Article is posted on an EventBus this fragment is registered with, and passes
     * it on under the key "article".
     */
    @Subscribe
    public void openArticle(Article article) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", article);
        start(getActivity(), ArticleDetailFragment.class, bundle);
    }
}
