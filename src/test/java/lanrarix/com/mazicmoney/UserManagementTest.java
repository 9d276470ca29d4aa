/*
 * Exercises the user-management screens opened from MainActivity's menu, each a ViewPager page of
 * UserManagementActivity. They are the user list, the add-user form, the transfer report and the
 * balance request page; the balance transfer activity is built separately. Every action goes
 * through real views, and the test then reads the BackendServer's maps and lists to see what
 * reached it. Balances are read at the start of a test and compared with assertAmount afterwards,
 * so checks do not depend on what earlier tests left. UtilityAccountTest reuses the helpers page,
 * row, toast, type and transfer.
 */
package lanrarix.com.mazicmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import java.math.BigDecimal;
import lanrarix.com.mazicmoney.activity.BalanaceTransferActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.activity.UserManagementActivity;
import lanrarix.com.mazicmoney.fragment.AddUserFragment;
import lanrarix.com.mazicmoney.fragment.BalanceTransferReport;
import lanrarix.com.mazicmoney.fragment.ViewUserFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** User management: users listed, added, funded; the transfer report; the balance request. */
@RunWith(RobolectricTestRunner.class)
public class UserManagementTest {
    /**
     * JUnit creates a new instance for each test, so Backend.server() runs once per test, before
     * login.
     */
    final BackendServer s = Backend.server();

    @Before
    public void login() {
        Backend.login("retailer1", "pass123");
    }

    /** User management from MainActivity's menu, on that page. */
    static UserManagementActivity open(int page) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(m).clickMenuItem(R.id.action_users);
        // The menu click only records the intent; UserManagementActivity is then built from that
        // intent by hand.
        UserManagementActivity a = Robolectric.buildActivity(UserManagementActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Idle so the chosen page's fragment exists before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View page(FragmentActivity a, Class<? extends Fragment> c) {
        // Matches the exact class, unlike Screens.page, so asking for ElectricityFragment never
        // returns the GasFragment page that extends it. Returns null when no fragment of that
        // class exists.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getClass() == c) return f.getView();
        return null;
    }

    /** The row of a page's list whose view {@code id} shows {@code text}, once the list has loaded. */
    static View row(FragmentActivity a, Class<? extends Fragment> c, int id, String text) {
        Backend.await(() -> ((ListView) page(a, c)).getAdapter() != null);
        // The fragment's root view is cast to ListView, so the page's view must be the list
        // itself.
        ListView lv = (ListView) page(a, c);
        // Scans from the last row back, so with several matches the lowest row wins. contains()
        // means "sub10" would also match "sub101".
        for (int i = lv.getAdapter().getCount() - 1; i >= 0; i--) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (((TextView) v.findViewById(id)).getText().toString().contains(text)) return v;
        }
        return null;
    }

    static String toast() {
        // Waits for any toast at all; the value returned is the latest toast at that moment.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static BalanaceTransferActivity transfer(String to, String amount) {
        BalanaceTransferActivity a = Robolectric.buildActivity(BalanaceTransferActivity.class,
                new Intent().putExtra("username", to)).setup().get();
        // The button that sends the transfer is then clicked by position, as the fourth child
        // (index 3) of the amount field's parent. Reordering that layout changes which view is
        // clicked. The helper returns without waiting for the result.
        type(a.getWindow().getDecorView(), R.id.editText11, amount);
        ((ViewGroup) a.findViewById(R.id.editText11).getParent()).getChildAt(3).performClick();
        return a;
    }

    static void assertAmount(BigDecimal expected, BigDecimal actual) {
        // compareTo ignores scale, so 40 and 40.00 are equal; on failure the message shows both
        // values.
        assertEquals(expected + " != " + actual, 0, expected.compareTo(actual));
    }

    @Test
    public void viewUsersRowButtonOpensTransfer() {
        // Matched on textname, the username, while textName below holds the display name; the two
        // ids differ only in case.
        View row = row(open(0), ViewUserFragment.class, R.id.textname, "sub102");
        assertEquals("Neha Mobiles", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        row.findViewById(R.id.addBalnce).performClick();
        // The intent is read from the application's shadow, which is where this start is looked
        // for.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BalanaceTransferActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("sub102", i.getStringExtra("username"));
    }

    @Test
    public void addedUserShowsInViewUsers() {
        View form = page(open(1), AddUserFragment.class);
        type(form, R.id.editNewUsername, "sub161");
        type(form, R.id.editNewName, "Meena Store");
        type(form, R.id.editNewMobile, "9811000161");
        type(form, R.id.editNewPassword, "pw161");
        form.findViewById(R.id.buttonAddUser).performClick();
        assertEquals("User sub161 created", toast());
        // The server must record the logged-in retailer as parent, which is what its user list
        // filters on.
        assertEquals("retailer1", s.users.get("sub161").parent);
        // A newly opened screen must list the new user on page 0.
        assertNotNull(row(open(0), ViewUserFragment.class, R.id.textname, "sub161"));
    }

    @Test
    public void emptyFieldIsRefused() {
        View form = page(open(1), AddUserFragment.class);
        type(form, R.id.editNewUsername, "sub162");
        type(form, R.id.editNewMobile, "9811000162");
        type(form, R.id.editNewPassword, "pw162");
        form.findViewById(R.id.buttonAddUser).performClick();
        // The name was left empty, so the field gets an error. After idling, no toast may appear
        // and the server must hold no such user.
        assertNotNull(((EditText) form.findViewById(R.id.editNewName)).getError());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(s.users.containsKey("sub162"));
    }

    @Test
    public void fundTransferMovesTheAmountAndReturns() {
        BigDecimal from = s.balance("retailer1"), to = s.balance("sub101");
        BalanaceTransferActivity a = transfer("sub101", "40");
        assertEquals("Balance transferred successfully", toast());
        // Success returns to UserManagementActivity.
        assertEquals(UserManagementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // For example, balances of 500.00 and 100.00 must become 460.00 and 140.00.
        assertAmount(from.subtract(new BigDecimal("40")), s.balance("retailer1"));
        assertAmount(to.add(new BigDecimal("40")), s.balance("sub101"));
    }

    @Test
    public void transferAboveTheBalanceFailsAndMovesNothing() {
        BigDecimal from = s.balance("retailer1"), to = s.balance("sub102");
        int transfers = s.transfers.size();
        // One more than the whole balance, so the transfer is refused. Both balances and the
        // transfer count must stay as read above.
        BalanaceTransferActivity a = transfer("sub102", from.add(BigDecimal.ONE).toPlainString());
        assertEquals("Insufficient Balance", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertAmount(from, s.balance("retailer1"));
        assertAmount(to, s.balance("sub102"));
        assertEquals(transfers, s.transfers.size());
    }

    @Test
    public void transferFailingOnTheNetworkEndsItsDialog() {
        Backend.dialogEndsOffline(() -> transfer("sub102", "5"));
    }

    @Test
    public void transferReportListsTheTransfer() {
        transfer("sub102", "33");
        // Waiting for the toast makes sure the transfer is booked before the report loads.
        toast();
        View row = row(open(2), BalanceTransferReport.class, R.id.txtUserName, "sub102");
        // The server keeps two decimals, so 33 shows as "₹33.00".
        assertEquals("Transferred amount : ₹33.00", ((TextView) row.findViewById(R.id.textTransAmt)).getText().toString());
        assertEquals("User Current Balance ₹: " + s.balance("sub102").toPlainString(),
                ((TextView) row.findViewById(R.id.textCurentBal)).getText().toString());
    }

    @Test
    public void balanceRequestReachesTheServer() {
        UserManagementActivity a = open(3);
        type(a.getWindow().getDecorView(), R.id.editReqAmt, "150");
        type(a.getWindow().getDecorView(), R.id.editBankName, "State Bank");
        type(a.getWindow().getDecorView(), R.id.editBankTID, "BT6105");
        type(a.getWindow().getDecorView(), R.id.editUsername, "Asha");
        ((ViewGroup) a.findViewById(R.id.editReqAmt).getParent()).getChildAt(4).performClick();
        // The click above hits the send button as the fifth child (index 4) of the amount field's
        // parent.
        assertEquals("Balance Request Sended Successfully", toast());
        // A successful request finishes the activity.
        assertTrue(a.isFinishing());
        BackendServer.BalanceRequest r = s.requests.get(s.requests.size() - 1);
        // The fields are joined into one string so a single failure shows all four; the amount is
        // compared by value below.
        assertEquals("retailer1 BT6105 State Bank Asha", r.userid() + " " + r.bankTid() + " " + r.bank() + " " + r.depositor());
        assertAmount(new BigDecimal("150"), r.amount());
    }
}
