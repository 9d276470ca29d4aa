/*
 * Pager adapter for the prepaid mobile screen. It maps four fixed positions to new fragments:
 * recharge, transaction history, transaction status and complaint status. The page count is
 * whatever tab count the constructor receives.
 */
package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.ComplainStatusFragment;
import lanrarix.com.mazicmoney.fragment.PrepaidFragment;
import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionHistoryFragment;
import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionStatusFragment;

public class PrepaidMobilePageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PrepaidMobilePageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PrepaidFragment();
            case 1:
                return new PrepaidMobileTransactionHistoryFragment();
            case 2:
                return new PrepaidMobileTransactionStatusFragment();
            case 3:
                return new ComplainStatusFragment();
            // Positions above 3 yield null. A tab count greater than 4 would therefore ask the
            // pager for a page with no fragment.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
