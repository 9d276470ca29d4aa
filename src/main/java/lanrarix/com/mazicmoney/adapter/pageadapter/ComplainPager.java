/*
 * Pager adapter that returns a new PrepaidMobileTransactionStatusFragment for every position,
 * whatever its index. The page count is the tab count passed to the constructor.
 */
package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionStatusFragment;

public class ComplainPager extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ComplainPager(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

                // The position argument is ignored.
                return new PrepaidMobileTransactionStatusFragment();

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
