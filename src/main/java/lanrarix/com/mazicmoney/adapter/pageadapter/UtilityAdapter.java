package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.ElectricityFragment;
import lanrarix.com.mazicmoney.fragment.GasFragment;

/**
 * Two utility pages: electricity first, then gas.
 */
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
                ElectricityFragment tab1 = new ElectricityFragment();
                return tab1;
            case 1:
                GasFragment tab2 = new GasFragment();
                return tab2;
            // Positions past 1 give no fragment, so NumOfTabs must be at most 2.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
