/*
 * Holds one article as Jackson parses it from JSON and copies it into the app's Article or
 * Favorite models. Both paths share setArticle, so a field added here must also be copied there to
 * reach either model.
 */
package com.pelmevia.android.news.entity;

import com.pelmevia.android.template.adapter.model.Article;
import com.pelmevia.android.template.adapter.model.Category;
import com.pelmevia.android.template.adapter.model.Favorite;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ArticleEntity implements Serializable {

    @JsonProperty("id")int mArticleId;
    @JsonProperty("title")String mTitle;
    @JsonProperty("type")int mArticleType;
    @JsonProperty("images")List<String> mArticleImages;
    @JsonProperty("content")String mContent;
    @JsonProperty("url")String mUrl;
    @JsonProperty("pubdate")String mPublishDate;
    @JsonProperty("click")int mViewCount;
    @JsonProperty("support")int mPraiseCount;
    @JsonProperty("supportyn")int mPraised;
    @JsonProperty("favyn")int mFavorite;

    /**
     * Only this path sets a category id, taken from the given category; favorite() sets none.
     */
    public Article article(Category category){
        Article article = new Article();
        article.setCategoryId(category.getCategoryId());

        return setArticle(article);
    }

    public Favorite favorite(){
        Favorite article = new Favorite();

        // The cast holds because setArticle returns the same object it was passed, here a
        // Favorite.
        return (Favorite) setArticle(article);
    }

    /**
     * Copies every parsed field onto the given model and returns that same instance.
     */
    private Article setArticle(Article article){
        article.setArticleId(mArticleId);
        article.setTitle(mTitle);
        article.setArticleType(mArticleType);
        article.setArticleImages(mArticleImages);
        article.setPublishDate(mPublishDate);
        article.setContent(mContent);
        article.setViewCount(mViewCount);
        article.setPraiseCount(mPraiseCount);
        article.setPraised(mPraised);
        article.setFavorite(mFavorite);
        article.setUrl(mUrl);

        return article;
    }



}
