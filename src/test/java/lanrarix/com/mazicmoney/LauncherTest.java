/*
 * Starts the app as the launcher would and checks login validation, the home tabs and the stored
 * session. A second test starts logged in and walks every menu item. For screens that swap the
 * pager in place it compares tab titles and adapter types. For screens started as activities it
 * checks the intent's target and extras. IMPS results are fed back through receiveResult and read
 * from the dialog they show. Logout ends the test.
 */
package lanrarix.com.mazicmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.beltabex.activity.ImpsConsumerAuthActivity;
import com.beltabex.bean.PaymentDetails;
import com.taltefen.activity.TalteFenActivity;

import java.util.ArrayList;
import java.util.Arrays;

import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.activity.UserManagementActivity;
import lanrarix.com.mazicmoney.adapter.pageadapter.ComplainPager;
import lanrarix.com.mazicmoney.adapter.pageadapter.ReportPageAdapter;
import lanrarix.com.mazicmoney.adapter.pageadapter.UtilityAdapter;
import lanrarix.com.mazicmoney.extra.SessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: login with no session, the home tabs, the menu's screens and logout. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Joins the tab titles with commas and no spaces, e.g. Electricity,Gas, so a whole tab set
     * compares as one string.
     */
    static String tabs(Activity a) {
        TabLayout t = a.findViewById(R.id.tabs);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.getTabCount(); i++) s.append(i == 0 ? "" : ",").append(t.getTabAt(i).getText());
        return s.toString();
    }

    static String message() {
        // Reads the message view of the latest dialog; a dialog with no such view gives a
        // NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherAsksLoginThenShowsHomeTabs() throws Exception {
        Backend.server();
        // Setting the package limits resolution to this app's launcher activity, whose class is
        // then loaded by name.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name),
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        EditText user = a.findViewById(R.id.edituserid), pass = a.findViewById(R.id.editpassword);
        assertEquals(a.getString(R.string.app_name), ((Toolbar) a.findViewById(R.id.app_bar)).getTitle());

        a.findViewById(R.id.buttonlogin).performClick();
        assertEquals("User id cannot be empty", user.getError().toString());
        user.setText("retailer1");
        a.findViewById(R.id.buttonlogin).performClick();
        assertEquals("Password cannot be empty", pass.getError().toString());
        // No tabs means the login form is still showing after the two refused attempts.
        assertNull(a.findViewById(R.id.tabs));

        pass.setText("pass123");
        a.findViewById(R.id.buttonlogin).performClick();
        // After a valid login the same activity shows the home tabs, and the session keeps both
        // user id and password.
        assertEquals("Prepaid,History,Status,Complaints", tabs(a));
        assertEquals("retailer1", new SessionManager(a).getUserDetails().get("userid"));
        assertEquals("pass123", new SessionManager(a).getUserDetails().get("pass"));
    }

    @Test
    public void menuReachesEveryScreenAndLogsOut() {
        Backend.server();
        Backend.login("retailer1", "pass123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity s = shadowOf(a);
        ViewPager pager = a.findViewById(R.id.viewpager);

        // Reports, utility, complain and home each swap the tabs and the pager adapter in the same
        // activity.
        s.clickMenuItem(R.id.action_reports);
        assertEquals("Recharge Report,Account Report,DTH Report", tabs(a));
        assertTrue(pager.getAdapter() instanceof ReportPageAdapter);
        s.clickMenuItem(R.id.action_utility);
        assertEquals("Electricity,Gas", tabs(a));
        assertTrue(pager.getAdapter() instanceof UtilityAdapter);
        s.clickMenuItem(R.id.action_complain);
        assertEquals("Complain", tabs(a));
        assertTrue(pager.getAdapter() instanceof ComplainPager);
        s.clickMenuItem(R.id.action_home);
        assertEquals("Prepaid,History,Status,Complaints", tabs(a));

        s.clickMenuItem(R.id.action_users);
        assertEquals(UserManagementActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        // The DTH screen gets the stored user id and password as intent extras.
        s.clickMenuItem(R.id.action_dth);
        Intent dth = s.getNextStartedActivity();
        assertEquals(TalteFenActivity.class.getName(), dth.getComponent().getClassName());
        assertEquals("retailer1", dth.getStringExtra("userid"));
        assertEquals("pass123", dth.getStringExtra("pass"));
        s.clickMenuItem(R.id.action_imps);
        Intent imps = s.getNextStartedActivity();
        assertEquals(ImpsConsumerAuthActivity.class.getName(), imps.getComponent().getClassName());
        assertEquals("payments.example", imps.getStringExtra("domain"));
        assertEquals("pass123", imps.getStringExtra("pass"));

        // the IMPS result comes back as RESULT_FIRST_USER: amount and bank transaction ids, or the "fail" text
        PaymentDetails pay = new PaymentDetails();
        pay.setBank_tid(new ArrayList<>(Arrays.asList("BT77")));
        // receiveResult delivers the result as if the activity started by the imps intent had
        // returned, and the dialog has to show the amount and bank id.
        s.receiveResult(imps, Activity.RESULT_FIRST_USER, new Intent().putExtra("amount", "250").putExtra("parcelpayment", pay));
        String shown = message();
        assertTrue(shown, shown.contains("250") && shown.contains("BT77"));
        // A result with only the fail extra shows that text as the dialog message.
        s.receiveResult(imps, Activity.RESULT_FIRST_USER, new Intent().putExtra("fail", "Transaction failed"));
        assertEquals("Transaction failed", message());

        // Logout clears the session and brings back the login form in place of the tabs.
        s.clickMenuItem(R.id.action_logout);
        assertFalse(new SessionManager(a).isLoggedIn());
        assertNotNull(a.findViewById(R.id.edituserid));
        assertNull(a.findViewById(R.id.tabs));
    }
}
