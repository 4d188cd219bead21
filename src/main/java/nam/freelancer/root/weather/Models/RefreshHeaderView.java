/*
 * Pull-to-refresh header that shows a growing icon and a status message as the user drags. The
 * owner supplies the ViewPager and the last update time; onMove builds the "updated N minutes ago"
 * text from that time, and onReset refreshes the pager's adapter only after a completed drag.
 */
package nam.freelancer.root.weather.Models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

import java.util.Date;

import nam.freelancer.root.weather.R;
import nam.freelancer.root.weather.Util;

public class RefreshHeaderView extends AppCompatTextView implements SwipeRefreshTrigger, SwipeTrigger {
    ViewPager pager;
    Drawable top;
    /**
     * 0 means no update time is known, and the header then shows a plain swipe prompt.
     */
    long timeUpdate;

    public RefreshHeaderView(Context context) {
        super(context);
        top = getResources().getDrawable(R.drawable.ic_01d);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        top = getResources().getDrawable(R.drawable.ic_01d);
    }

    public void setPager(ViewPager pager){this.pager = pager;}
    public void setTimeUpdate (long time){timeUpdate = time;}

    @Override
    public void onRefresh() {
        setText("Refreshing");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if (y < getHeight()) {//swipe to refresh
                // The icon square grows with the drag distance, so y = 90 gives a 60 by 60 icon.
                int point = (int) (y / 1.5);
                top.setBounds(0, 0, point, point);
                this.setCompoundDrawables(null, top, null, null);
                if(timeUpdate == 0){setText("Swipe to refresh");}
                else {
                    Date now = new Date();
                    // subMin is the text form of the minute difference, compared as a string
                    // below.
                    String subMin = String.valueOf(new Util().subMinute(timeUpdate, now.getTime()));
                    // Beyond 180 minutes the age is not shown, only an expiry notice.
                    if(Integer.parseInt(subMin) > 180){
                        //data is expired to refresh
                        setText("Data is expired");
                    }
                    else {
                        if (subMin.equals("0")) {
                            setText("Updated just now");
                        } else if (subMin.equals("1")) {
                            setText("Updated " + subMin + " minute ago");
                        } else {
                            setText("Updated " + subMin + " minutes ago");
                        }
                    }
                }
            } else {//release to refresh
                // Past the header height, the icon stays at its maximum size and the text is left
                // as last set.
                int point = (int) (getHeight() / 1.5);
                top.setBounds(0, 0, point, point);
                this.setCompoundDrawables(null, top, null, null);
            }
        } else {
            // onReset checks for this exact text, so changing it here means changing it there too.
            setText("Refresh returning");
        }
    }

    @Override
    public void onRelease() {}

    @Override
    public void onComplete() {setText("Complete");}

    @Override
    public void onReset() {
        try {
            // The adapter is refreshed only when onMove reported completion; if setPager was never
            // called, the exception is caught and logged.
            if (getText().equals("Refresh returning")) {
                pager.getAdapter().notifyDataSetChanged();
            }
        }catch (Exception e){Log.d("Loi app", e.toString());}
        // The text is cleared in every case, after the check above has read it.
        setText("");
    }
}
