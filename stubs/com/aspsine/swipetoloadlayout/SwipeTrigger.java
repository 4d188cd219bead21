/*
 * Stand-in for the SwipeToLoadLayout library's swipe trigger (not served by any registry we
 * reach): the header hears each stage of a pull.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
