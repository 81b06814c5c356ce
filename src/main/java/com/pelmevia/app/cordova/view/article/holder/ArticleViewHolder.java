/*
 * Base holder for an article row. It keeps the adapter and the position it last bound, so a tap
 * posts that row's article to the default EventBus. It also gives subclasses a helper that puts a
 * praise icon of fixed size on the left of a text view.
 */
package com.pelmevia.app.cordova.view.article.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.app.cordova.CordovaApplication;
import com.pelmevia.app.cordova.view.article.ArticleAdapter;
import com.pelmevia.widget.compat.AbsViewHolder;
import com.yl.android.news.R;

import org.greenrobot.eventbus.EventBus;

public abstract class ArticleViewHolder extends AbsViewHolder {
    protected ArticleAdapter mAdapter;
    protected int mPosition;

    public ArticleViewHolder(View itemView, ArticleAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
    }

    @Override
    public void onBindView(int position) {
        super.onBindView(position);
        // onClick reads the article at this index; before the first bind it is still 0.
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        EventBus.getDefault().post(mAdapter.getArticles().get(mPosition));
    }

    protected void setPraiseDrawableSize(TextView view) {
        Drawable drawable = CordovaApplication.CTX.getResources().getDrawable(R.drawable.ic_praise);
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would have empty bounds; the bounds are 35 by 35 pixels.
        drawable.setBounds(0, 0, 35, 35);
        view.setCompoundDrawables(drawable, null, null, null);
    }
}
