/*
 * Pager adapter for utility bill pages: position 0 is electricity and position 1 is gas. The page
 * count is the tab count passed to the constructor.
 */
package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.ElectricityFragment;
import lanrarix.com.mazicmoney.fragment.GasFragment;

public class UtilityAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;


    public UtilityAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new ElectricityFragment();
            case 1:
                return new GasFragment();
            default:
                // Positions other than 0 and 1 return null, so the tab count should be at most 2.
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
