/*
 * ActiveAndroid model for a news category, holding the server's id, its name and a count, each in
 * the column named by its annotation.
 */
package com.pelmevia.android.template.adapter.model;

import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.annotation.Column;

public class Category extends Model {

    @Column(name = "categoryId") String mCategoryId;
    @Column(name = "name") String mName;
    /**
     * Written by setCounts but never read within this class.
     */
    @Column(name = "counts") int mCounts;

    /**
     * The server's category id, read back by getCategoryId.
     */
    public void setId(String id) {
        mCategoryId = id;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setCounts(int counts) {
        mCounts = counts;
    }
}
