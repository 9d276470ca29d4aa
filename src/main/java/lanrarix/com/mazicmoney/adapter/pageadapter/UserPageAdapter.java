package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.AddUserFragment;
import lanrarix.com.mazicmoney.fragment.BalanceRequestFragment;
import lanrarix.com.mazicmoney.fragment.BalanceTransferReport;
import lanrarix.com.mazicmoney.fragment.ViewUserFragment;

/**
 * User management pages in order: view users, add user, balance transfer report, then balance
 * requests.
 */
public class UserPageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public UserPageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                ViewUserFragment tab1 = new ViewUserFragment();
                return tab1;
            case 1:
                AddUserFragment tab2 = new AddUserFragment();
                return tab2;
            case 2:
                BalanceTransferReport tab3 = new BalanceTransferReport();
                return tab3;
            // Every position from 3 upward returns a new BalanceRequestFragment. A tab count above
            // 4 repeats that page.
            default:
                BalanceRequestFragment tab4 = new BalanceRequestFragment();
                return tab4;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
