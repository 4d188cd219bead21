/*
 * Stand-in for the SwipeToLoadLayout library's refresh trigger (not served by any registry we
 * reach).
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
