/*
 * Pager adapter for the user management screens. Positions 0 to 2 give the user list, add-user and
 * balance transfer report fragments. Every other position gives a balance request fragment. The
 * page count is the tab count passed to the constructor.
 */
package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.mazicmoney.fragment.AddUserFragment;
import lanrarix.com.mazicmoney.fragment.BalanceRequestFragment;
import lanrarix.com.mazicmoney.fragment.BalanceTransferReport;
import lanrarix.com.mazicmoney.fragment.ViewUserFragment;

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
                return new ViewUserFragment();
            case 1:
                return new AddUserFragment();
            case 2:
                return new BalanceTransferReport();
            // The default branch is not null. Position 3, any higher position and any negative one
            // all produce a new BalanceRequestFragment.
            default:
                return new BalanceRequestFragment();
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
