/*
 * Pairs a page's list, read as the inherited body, with the total; a missing count leaves it 0.
 */
package com.pelmevia.android.template.adapter.model.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of a list; "count" is the server's total over all pages.
 */
public class BaseListEntity<T> extends BaseEntity<List<T>> {

    @JsonProperty("count") int mCount;

    public List<T> listBody() {
        return body();
    }

    public int getCount() {
        return mCount;
    }
}
