/*
 * ActiveAndroid model for an article row, with each field bound to the column named in its @Column
 * annotation; Favorite reuses all of these columns by extending it. The server's praise and
 * favorite flags are stored as ints and read back as booleans. The category id, url and counts are
 * write-only here, with setters but no getters.
 */
package com.pelmevia.android.template.adapter.model;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.annotation.Column;

import java.util.List;

/**
 * An article of a category's list. counts is the server's total for that list.
 */
public class Article extends Model {

    /**
     * Package-private, so classes in this package can set these fields without the setters.
     */
    @Column(name = "articleId") int mArticleId;
    @Column(name = "categoryId") String mCategoryId;
    @Column(name = "title") String mTitle;
    @Column(name = "articleType") int mArticleType;
    @Column(name = "articleImages") List<String> mArticleImages;
    @Column(name = "publishDate") String mPublishDate;
    @Column(name = "content") String mContent;
    @Column(name = "url") String mUrl;
    @Column(name = "viewCount") int mViewCount;
    @Column(name = "praiseCount") int mPraiseCount;
    @Column(name = "praised") int mPraised;
    @Column(name = "favorite") int mFavorite;
    /**
     * Stores the list's total on each row; this class never reads it back.
     */
    @Column(name = "counts") int mCounts;

    public int getArticleId() {
        return mArticleId;
    }

    public void setArticleId(int articleId) {
        mArticleId = articleId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getArticleType() {
        return mArticleType;
    }

    public void setArticleType(int articleType) {
        mArticleType = articleType;
    }

    public List<String> getArticleImages() {
        return mArticleImages;
    }

    public void setArticleImages(List<String> articleImages) {
        mArticleImages = articleImages;
    }

    public String getPublishDate() {
        return mPublishDate;
    }

    public void setPublishDate(String publishDate) {
        mPublishDate = publishDate;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public void setViewCount(int viewCount) {
        mViewCount = viewCount;
    }

    public int getPraiseCount() {
        return mPraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        mPraiseCount = praiseCount;
    }

    /**
     * The server sends 1 for praised and 0 for not.
     */
    public boolean isPraised() {
        return mPraised == 1;
    }

    public void setPraised(int praised) {
        mPraised = praised;
    }

    public boolean isFavorite() {
        // As with isPraised, only exactly 1 reads as true; 0, or any other value such as 2, gives
        // false.
        return mFavorite == 1;
    }

    public void setFavorite(int favorite) {
        mFavorite = favorite;
    }

    public void setCounts(int counts) {
        mCounts = counts;
    }
}
