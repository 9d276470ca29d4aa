/*
 * Checks the account report and the electricity and gas payments reached from MainActivity's menu,
 * reusing UserManagementTest's helpers and Screens.checkout. A utility payment starts
 * CheckOutActivity with the same extras a prepaid one carries. pays checks that intent, pays
 * through Screens.checkout, then compares the server's last recharge and the balance with what was
 * read before. GasFragment extends ElectricityFragment, so one set of helpers serves both pages,
 * with the fragment class picking the page.
 */
package lanrarix.com.mazicmoney;

import static lanrarix.com.mazicmoney.UserManagementTest.page;
import static lanrarix.com.mazicmoney.UserManagementTest.row;
import static lanrarix.com.mazicmoney.UserManagementTest.toast;
import static lanrarix.com.mazicmoney.UserManagementTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import java.math.BigDecimal;
import lanrarix.com.mazicmoney.activity.CheckOutActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.activity.PayuSuccessActivity;
import lanrarix.com.mazicmoney.fragment.AccountReportFragment;
import lanrarix.com.mazicmoney.fragment.ElectricityFragment;
import lanrarix.com.mazicmoney.fragment.GasFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account report and the utility (gas/electricity) payments, opened from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class UtilityAccountTest {
    final BackendServer s = Backend.server();

    @Before
    public void login() {
        Backend.login("retailer1", "pass123");
    }

    static MainActivity home(int menu, int page) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).clickMenuItem(menu);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page);
        // The menu click must start no activity, because pays later reads the next started
        // activity as the checkout one.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The utility page's form with its providers loaded. */
    static View utility(MainActivity a, Class<? extends ElectricityFragment> c) {
        View v = page(a, c);
        // The provider list is ready once its adapter is set.
        Backend.await(() -> ((ListView) v.findViewById(R.id.listutility)).getAdapter() != null);
        return v;
    }

    static void tap(View form, int position) {
        ListView lv = (ListView) form.findViewById(R.id.listutility);
        // Unlike RechargeTest.tap, the id passed is 0 rather than the position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    }

    @Test
    public void accountReportShowsTheBalanceChange() {
        // A transfer of 12 adds a debit entry with narration "Transfer to sub101" to the
        // retailer's account report.
        UserManagementTest.transfer("sub101", "12");
        toast();
        View row = row(home(R.id.action_reports, 1), AccountReportFragment.class, R.id.txtnarr, "Transfer to sub101");
        // This report shows the debit with one decimal, "₹12.0", while the transfer report shows
        // "₹33.00".
        assertEquals("DEBIT AMOUNT : ₹12.0", ((TextView) row.findViewById(R.id.txtdebit)).getText().toString());
        assertEquals("CLOSING BALANCE : ₹" + s.balance("retailer1").toPlainString(),
                ((TextView) row.findViewById(R.id.txtClosbal)).getText().toString());
    }

    /** Pays a provider of the utility page as a user would, and checks the result screen and the stand-in's state. */
    void pays(int page, Class<? extends ElectricityFragment> c, int position, String line, String number, String code) {
        BigDecimal before = s.balance("retailer1");
        MainActivity a = home(R.id.action_utility, page);
        View form = utility(a, c);
        type(form, R.id.editUtilNumber, number);
        type(form, R.id.editUtilAmount, "120");
        tap(form, position);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The extras are joined as count, code, name and position, e.g. count "5" and position 1
        // in the electricity case.
        assertEquals(line, i.getStringExtra("count") + " " + i.getStringExtra("operator_code") + " "
                + i.getStringExtra("service_provider") + " " + i.getIntExtra("position", -1));
        // A separate CheckOutActivity is built from the same intent only to check that imagview2
        // is hidden for a utility payment. The payment itself goes through Screens.checkout.
        assertEquals(View.GONE, Robolectric.buildActivity(CheckOutActivity.class, i).setup().get().findViewById(R.id.imagview2).getVisibility());
        PayuSuccessActivity done = Screens.checkout(i);
        BackendServer.Recharge r = s.recharges.get(s.recharges.size() - 1);
        // The server stores amounts with two decimals, so the typed 120 reads back as "120.00".
        assertEquals(number + " " + code + " 120.00", r.number() + " " + r.opCode() + " " + r.amount());
        assertEquals("Status : SUCCESS", Screens.text(done, R.id.status));
        assertEquals("Transaction Id : " + r.tid(), Screens.text(done, R.id.textTid));
        // For example, a balance of 500.00 must drop to 380.00.
        assertEquals(0, before.subtract(new BigDecimal("120")).compareTo(s.balance("retailer1")));
    }

    @Test
    public void electricityPaymentGoesThroughCheckOut() {
        // Page 0, second provider: count "5" and code TP.
        pays(0, ElectricityFragment.class, 1, "5 TP Tata Power Delhi 1", "DL55501", "TP");
    }

    @Test
    public void gasPaymentGoesThroughCheckOut() {
        // Page 1, first provider: count "6" and code IG.
        pays(1, GasFragment.class, 0, "6 IG Indraprastha Gas 0", "GJ40017", "IG");
    }

    @Test
    public void emptyAmountIsRefused() {
        MainActivity a = home(R.id.action_utility, 0);
        View form = utility(a, ElectricityFragment.class);
        type(form, R.id.editUtilNumber, "DL55501");
        // Only the number is filled, so the amount field must get an error and no checkout may
        // start.
        tap(form, 0);
        assertNotNull(((EditText) form.findViewById(R.id.editUtilAmount)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
