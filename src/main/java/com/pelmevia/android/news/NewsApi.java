/*
 * Declares the Retrofit endpoints of the news web service; every request sends the app id, a
 * timestamp and a sign as query parameters named by Fields, plus further parameters per endpoint.
 * The tasks in the task package build the sign, call these methods and run the returned Call
 * synchronously with execute(), getting BaseEntity or BaseListEntity bodies back.
 */
package com.pelmevia.android.news;

import com.pelmevia.android.news.entity.ArticleEntity;
import com.pelmevia.android.news.entity.CategoryEntity;
import com.pelmevia.android.template.adapter.model.base.BaseEntity;
import com.pelmevia.android.template.adapter.model.base.BaseListEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Each method returns an unstarted Call; nothing is sent until the caller executes or enqueues it.
 */
public interface NewsApi {

    /**
     * Fetches categories; lastUpdateTime is sent as lastupdtime, and GetCategoryTask also mixes it
     * into the sign.
     */
    @GET("/webapp/getCategory.php")
    Call<BaseEntity<List<CategoryEntity>>>getCategoryList(@Query(Fields.appId)String appId,
                                                          @Query(Fields.timestamp)int timestamp,
                                                          @Query(Fields.lastUpdateTime)String lastUpdateTime,
                                                          @Query(Fields.sign)String sign);

    /**
     * Callers pass a one-based page number and a page size, not a row range.
     */
    @GET("/webapp/getTotalArticleInfoByCatId.php")
    Call<BaseListEntity<ArticleEntity>>getArticleList(@Query(Fields.appId)String appId,
                                                      @Query(Fields.timestamp)int timestamp,
                                                      @Query(Fields.categoryId)String categoryId,
                                                      @Query(Fields.pageIndex)int pageIndex,
                                                      @Query(Fields.pageSize)int pageSize,
                                                      @Query(Fields.sign)String sign);

    /**
     * Adds a like for one article; GoodArticleTask picks this or unGoodArticle from the article's
     * current praised state.
     */
    @GET("/webapp/addAssist.php")
    Call<BaseEntity> goodArticle(@Query(Fields.appId)String appId,
                                 @Query(Fields.timestamp)int timestamp,
                                 @Query(Fields.articleId)int articleId,
                                 @Query(Fields.sign)String sign);

    /**
     * Reverses goodArticle, taking the same parameters.
     */
    @GET("/webapp/removeAssist.php")
    Call<BaseEntity> unGoodArticle(@Query(Fields.appId)String appId,
                                   @Query(Fields.timestamp)int timestamp,
                                   @Query(Fields.articleId)int articleId,
                                   @Query(Fields.sign)String sign);

    /**
     * Adds one article, by its numeric id, to favorites.
     */
    @GET("/webapp/addFav.php")
    Call<BaseEntity> favArticle(@Query(Fields.appId)String appId,
                                @Query(Fields.timestamp)int timestamp,
                                @Query(Fields.articleId)int articleId,
                                @Query(Fields.sign)String sign);

    /**
     * Removes favorites; articleIds is a string, so FavArticleTask sends one id and
     * UnFavArticlesTask sends a comma-joined list such as "3,7,".
     */
    @GET("/webapp/removeFav.php")
    Call<BaseEntity> unFavArticle(@Query(Fields.appId)String appId,
                                  @Query(Fields.timestamp)int timestamp,
                                  @Query(Fields.articleIds)String articleIds,
                                  @Query(Fields.sign)String sign);

    /**
     * As with getArticleList, the page number is one-based.
     */
    @GET("/webapp/getFavTotalArticleInfo.php")
    Call<BaseListEntity<ArticleEntity>>getFavoriteList(@Query(Fields.appId)String appId,
                                                       @Query(Fields.timestamp)int timestamp,
                                                       @Query(Fields.pageIndex)int pageIndex,
                                                       @Query(Fields.pageSize)int pageSize,
                                                       @Query(Fields.sign)String sign);
}
