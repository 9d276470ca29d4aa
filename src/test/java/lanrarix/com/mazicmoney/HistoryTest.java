/*
 * Checks the prepaid history, status and complaint screens against a recharge made first with
 * Screens.paid, whose returned transaction id locates the matching row. Tests open a home tab with
 * Screens.home, take a fragment's view with Screens.page and read the list adapter Screens.loaded
 * returns. pick sets date fields through their date picker dialog. emptied checks that a later
 * search with no matches replaces a full list with an empty adapter and that no rows are laid out.
 * Failing requests are run through Backend.dialogEndsOffline, which needs each dialog to close
 * once its request fails.
 */
package lanrarix.com.mazicmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.LocalDate;

import lanrarix.com.mazicmoney.activity.ComplainActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.extra.Complain;
import lanrarix.com.mazicmoney.extra.Transaction;
import lanrarix.com.mazicmoney.extra.TransactionStatus;
import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionHistoryFragment;
import lanrarix.com.mazicmoney.fragment.PrepaidMobileTransactionStatusFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After a recharge: history by dates and its complaint, status by number, the complaints sent. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Only starts the server and stores the session; each test builds its own screens afterwards.
     */
    @Before
    public void login() {
        Backend.server();
        Backend.login("retailer1", "pass123");
    }

    /** Picks a date in the SelectDateFragment the field opens. */
    static void pick(View field, int year, int month, int day) {
        // The click opens the date dialog, and the idle lets it show before ShadowDialog reads it.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based here, as callers pass getMonthValue() - 1.
        d.updateDate(year, month, day);
        // The positive button writes the date into the field; the second idle runs any work it
        // posts.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsTheRechargeAndItsComplaintGoesBackHome() {
        // Keeps the transaction id so the history row and the complaint can be matched to this
        // recharge.
        String tid = Screens.paid("9876500021", "43");
        MainActivity a = Screens.home(1);
        View page = Screens.page(a, PrepaidMobileTransactionHistoryFragment.class);
        LocalDate today = LocalDate.now();
        // Today as the from date includes the recharge just made; the to date keeps whatever the
        // screen fills in.
        pick(page.findViewById(R.id.etxt_fromdate), today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        assertEquals(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear(), ((EditText) page.findViewById(R.id.etxt_fromdate)).getText().toString());
        page.findViewById(R.id.search).performClick();
        ListAdapter rows = Screens.loaded(a, R.id.listtransaction);
        // Scans from row 0 until the transaction id matches; the loop ends only at a match, so a
        // missing row fails by the adapter's own error.
        int row = 0;
        while (!((Transaction) rows.getItem(row)).getPtid().equals(tid)) row++;
        assertEquals("9876500021", ((Transaction) rows.getItem(row)).getCust_mobile_no());

        // getView builds the row directly from the adapter, and its complaint button starts
        // ComplainActivity with the transaction id.
        rows.getView(row, null, (ListView) a.findViewById(R.id.listtransaction)).findViewById(R.id.button8).performClick();
        // The start is read from the application's record, which keeps starts made from any
        // context.
        Intent complain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(tid, complain.getStringExtra("trid"));
        ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class, complain).setup().get();
        ((EditText) c.findViewById(R.id.editText15)).setText("Not credited 43");
        c.findViewById(R.id.buttonsubmit).performClick();
        // A one-slot array lets the lambda store the intent it finds for the assertion after the
        // wait.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(c).getNextStartedActivity()) != null);
        // Submitting a complaint is expected to go back to MainActivity.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Confirms the server stored the complaint with this transaction id and message.
        assertTrue(Backend.server().complaints.stream().anyMatch(k -> k.tid().equals(tid) && k.message().equals("Not credited 43")));
    }

    /** After a search with rows: the next answer's adapter holds no rows and the list lays out. */
    static void emptied(MainActivity a, int list, ListAdapter before) {
        ListView v = a.findViewById(list);
        // A new search swaps in a new adapter object, so this waits for identity to change, not
        // for a count.
        Backend.await(() -> v.getAdapter() != before);
        assertEquals(0, v.getAdapter().getCount());
        // Measures and lays out the list at its current size, so that the child count reflects the
        // new adapter.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        assertEquals(0, v.getChildCount());
    }

    @Test
    public void historyOutsideTheDatesAfterRowsShowsNothing() {
        Screens.paid("9876500022", "44");
        MainActivity a = Screens.home(1);
        View page = Screens.page(a, PrepaidMobileTransactionHistoryFragment.class);
        LocalDate today = LocalDate.now();
        pick(page.findViewById(R.id.etxt_fromdate), today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        page.findViewById(R.id.search).performClick();
        ListAdapter rows = Screens.loaded(a, R.id.listtransaction);
        assertTrue(rows.getCount() > 0);
        // Sets both ends to a past range that excludes today's recharge, so the second search
        // should find nothing.
        pick(page.findViewById(R.id.etxt_fromdate), 2020, 0, 1);
        pick(page.findViewById(R.id.etxt_todate), 2020, 0, 31);
        page.findViewById(R.id.search).performClick();
        emptied(a, R.id.listtransaction, rows);
    }

    @Test
    public void statusSearchByNumberOnTheComplainPage() {
        Screens.paid("9876500023", "45");
        MainActivity a = Screens.home(0);
        // The complain menu swaps the pager to the page holding the status fragment; idling lets
        // it attach.
        shadowOf(a).clickMenuItem(R.id.action_complain);
        shadowOf(Looper.getMainLooper()).idle();
        View page = Screens.page(a, PrepaidMobileTransactionStatusFragment.class);
        ((EditText) page.findViewById(R.id.editcust_no)).setText("9876500023");
        page.findViewById(R.id.search).performClick();
        ListAdapter rows = Screens.loaded(a, R.id.listtransactionstatus);
        assertEquals(1, rows.getCount());
        TransactionStatus s = (TransactionStatus) rows.getItem(0);
        assertEquals("SUCCESS", s.getStatus());
        assertEquals("Airtel", s.getOperator_name());
        // Compared as numbers, so 45 and 45.0 both match.
        assertEquals(0, Double.compare(45, Double.parseDouble(s.getAmount())));
        ((EditText) page.findViewById(R.id.editcust_no)).setText("9000000099"); // never recharged
        page.findViewById(R.id.search).performClick();
        // A number never recharged must empty the list left by the earlier search.
        emptied(a, R.id.listtransactionstatus, rows);
    }

    @Test
    public void refusedOrFailedRequestsEndTheirDialog() {
        String tid = Screens.paid("9876500025", "47");
        // Supplies the extras a history row passes, so the complaint screen can be opened without
        // going through the list.
        ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class, new Intent().putExtra("trid", tid)
                .putExtra("mobile", "9876500025").putExtra("api_id", "1").putExtra("op_id", "OP" + tid)).setup().get();
        // Clicking with an empty complaint is refused, yet its dialog still has to close and a
        // toast explains why.
        c.findViewById(R.id.buttonsubmit).performClick(); // empty complaint: status 0
        Dialog d = ShadowDialog.getLatestDialog();
        Backend.await(() -> !d.isShowing());
        assertEquals("Enter the complain", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.editText15)).setText("Not credited 47");
        // With text filled in, the send fails offline and its dialog must still close.
        Backend.dialogEndsOffline(() -> c.findViewById(R.id.buttonsubmit).performClick());

        View history = Screens.page(Screens.home(1), PrepaidMobileTransactionHistoryFragment.class);
        // The history search fails offline; its dialog must close too.
        Backend.dialogEndsOffline(() -> history.findViewById(R.id.search).performClick());
        MainActivity a = Screens.home(0);
        shadowOf(a).clickMenuItem(R.id.action_complain);
        shadowOf(Looper.getMainLooper()).idle();
        View status = Screens.page(a, PrepaidMobileTransactionStatusFragment.class);
        ((EditText) status.findViewById(R.id.editcust_no)).setText("9876500025");
        // The status search by number fails offline under the same rule.
        Backend.dialogEndsOffline(() -> status.findViewById(R.id.search).performClick());
    }

    @Test
    public void complaintStatusListsTheComplaintsSent() {
        String tid = Screens.paid("9876500024", "46");
        ComplainActivity c = Robolectric.buildActivity(ComplainActivity.class, new Intent().putExtra("trid", tid)
                .putExtra("mobile", "9876500024").putExtra("api_id", "1").putExtra("op_id", "OP" + tid)).setup().get();
        ((EditText) c.findViewById(R.id.editText15)).setText("Wrong plan");
        c.findViewById(R.id.buttonsubmit).performClick();
        // A started activity signals that the complaint was accepted before the list is read.
        Backend.await(() -> shadowOf(c).getNextStartedActivity() != null);

        // Tab 3 is Complaints in the home tabs LauncherTest lists.
        ListAdapter rows = Screens.loaded(Screens.home(3), R.id.listcomplain);
        int row = 0;
        while (!((Complain) rows.getItem(row)).getRec_id().equals(tid)) row++;
        Complain k = (Complain) rows.getItem(row);
        // A complaint just sent is expected to show as PENDING.
        assertEquals("PENDING", k.getStattus());
        assertEquals("Wrong plan", k.getMessage());
        assertEquals("9876500024", k.getMobile());
    }
}
