/*
 * Stand-in for the SuperRecyclerView library, which no registry here serves: its load-more
 * callback.
 */
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {

    /**
     * Called once the list is scrolled to within numberBeforeMore rows of its end.
     */
    void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos);
}
