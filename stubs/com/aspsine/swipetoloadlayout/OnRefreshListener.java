/*
 * Stand-in for the SwipeToLoadLayout library's listener (not served by any registry we reach).
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
