/*
 * Pager adapter for the report screens. Page 0 is the prepaid mobile transaction history and page
 * 1 is the account report. Page 2 is a DTH report built from the logged-in user's stored session
 * details. The page count is whatever tab count the constructor receives.
 */
package lanrarix.com.mazicmoney.adapter.pageadapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltefen.fragment.DThReportFragment;

import java.util.HashMap;

import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.fragment.AccountReportFragment;
import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionHistoryFragment;

public class ReportPageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    /**
     * The activity is kept only to reach the application context for SessionManager when page 2 is
     * created.
     */
    Activity activity;

    public ReportPageAdapter(Activity activity, FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.activity=activity;
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PrepaidMobileTransactionHistoryFragment();
            case 1:
                return new AccountReportFragment();
            case 2:
                // The session is read each time page 2 is created, so the fragment gets the
                // credentials stored at that moment. Its arguments come from the "userid" and
                // "pass" entries of getUserDetails.
                SessionManager sessionManager=new SessionManager(activity.getApplicationContext());
                HashMap<String ,String> hashMap=sessionManager.getUserDetails();
                return DThReportFragment.newInstance(hashMap.get("userid"),hashMap.get("pass"));

            default:
                // Any position other than 0, 1 or 2 yields null, so the tab count should not
                // exceed 3.
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
