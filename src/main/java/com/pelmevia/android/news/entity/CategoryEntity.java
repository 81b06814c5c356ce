/*
 * Holds one category parsed from JSON, mapping catid and catname to a read-only id and name that
 * CategoryMapper copies.
 */
package com.pelmevia.android.news.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

    @JsonProperty("catid")String mId;
    @JsonProperty("catname") String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
