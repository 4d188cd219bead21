package nam.freelancer.root.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager's pages. notifyDataSetChanged redraws every page. Each fragment is known by its own
 * identity, so a rebuilt adapter never shows an earlier adapter's fragments.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> listFragment;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragment) {
        super(fm);
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(listFragment.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
