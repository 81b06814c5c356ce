/*
 * Holds the query parameter names that NewsApi puts in its request URLs, so each key is spelled
 * once here.
 */
package com.pelmevia.android.news;

public interface Fields{

    String sign = "sign";
    String timestamp = "timestamp";

    String appId = "pid";
    String categoryId = "cateid";
    String lastUpdateTime = "lastupdtime";
    String pageIndex = "page";
    String pageSize = "pagesize";
    String articleId = "ArticleId";
    String articleIds = "ArticleIds";

}
