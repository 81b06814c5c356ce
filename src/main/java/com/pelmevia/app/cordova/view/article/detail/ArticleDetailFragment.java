/*
 * Shows the article passed under "article" and lets the user toggle praise and favorite. The text
 * fields are filled once in afterActivityCreate. bindToggles draws both buttons from mArticle and
 * runs again after each successful toggle. Each toggle calls the server first and flips the local
 * article only in onSuccess, so a failed call leaves article and buttons unchanged. Failures go
 * through the shared Toggle, which shows the error message.
 */
package com.pelmevia.app.cordova.view.article.detail;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelmevia.android.frame.view.annotations.Restore;
import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.task.Task;
import com.pelmevia.app.cordova.view.base.BaseFragment;
import com.pelmevia.app.cordova.widget.SnackBar;
import com.yl.android.news.R;

/**
 * One article, with its praise and favorite toggles; a toggle's new state is shown once the
 * server has taken it.
 */
public class ArticleDetailFragment extends BaseFragment {

    @Restore("article") Article mArticle;

    @Bind(R.id.tv_title) TextView mTvTitle;
    @Bind(R.id.tv_date) TextView mTvDate;
    @Bind(R.id.tv_view_count) TextView mTvViewCount;
    @Bind(R.id.tv_content) TextView mTvContent;
    @Bind(R.id.btn_praise) Button mBtnPraise;
    @Bind(R.id.btn_favorite) Button mBtnFavorite;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    protected void afterActivityCreate(Bundle savedInstanceState) {
        super.afterActivityCreate(savedInstanceState);
        mTvTitle.setText(mArticle.getTitle());
        mTvDate.setText(mArticle.getPublishDate());
        mTvViewCount.setText(getString(R.string.view_count, mArticle.getViewCount()));
        mTvContent.setText(mArticle.getContent());
        bindToggles();
    }

    private void bindToggles() {
        mBtnPraise.setSelected(mArticle.isPraised());
        // The praise label takes the count as a format argument in both states; the favorite label
        // has none.
        mBtnPraise.setText(getString(mArticle.isPraised() ? R.string.praised : R.string.praise, mArticle.getPraiseCount()));
        mBtnFavorite.setSelected(mArticle.isFavorite());
        mBtnFavorite.setText(mArticle.isFavorite() ? R.string.favorited : R.string.favorite);
    }

    @OnClick(R.id.btn_praise)
    public void onPraise() {
        apis().goodArticle(mArticle, new Toggle() {
            @Override
            public void onSuccess(BaseEntity data) {
                // Read before flipping. For example, praised with a count of 10 becomes unpraised
                // with 9; unpraised with 10 becomes praised with 11.
                boolean praised = mArticle.isPraised();
                // The flag is stored as 0 or 1.
                mArticle.setPraised(praised ? 0 : 1);
                mArticle.setPraiseCount(mArticle.getPraiseCount() + (praised ? -1 : 1));
                bindToggles();
            }
        });
    }

    @OnClick(R.id.btn_favorite)
    public void onFavorite() {
        apis().favArticle(mArticle, new Toggle() {
            @Override
            public void onSuccess(BaseEntity data) {
                mArticle.setFavorite(mArticle.isFavorite() ? 0 : 1);
                bindToggles();
            }
        });
    }

    /**
     * Error handling shared by both toggles; each caller writes its own onSuccess.
     */
    private class Toggle extends Task.OnResult<BaseEntity> {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            SnackBar.make(getActivity(), e.getMessage()).show();
        }
    }
}
