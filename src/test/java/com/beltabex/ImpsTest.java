/*
 * Drives the IMPS screens end to end under Robolectric against the in-process server that Backend
 * supplies. The tests cover remitter lookup by typed or picked number, registration of unknown
 * remitters, beneficiary selection and verification, payment, and the payment report. Most tests
 * build ImpsConsumerAuthActivity with login extras, type a number, wait for the lookup to start
 * the next screen, and then build ImpsTransferBalance from that intent. Assertions check both the
 * screens and the server's recorded remitters, balances and payments.
 */
package com.beltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.beltabex.activity.ImpsConsumerAuthActivity;
import com.beltabex.activity.ImpsReportActivity;
import com.beltabex.activity.ImpsTransferBalance;
import com.beltabex.bean.Consumer;
import com.beltabex.bean.PaymentDetails;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import lanrarix.com.mazicmoney.Backend;
import lanrarix.com.mazicmoney.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** IMPS: remitter lookup and registration, beneficiary verification, payment, report. */
@RunWith(RobolectricTestRunner.class)
public class ImpsTest {
    /**
     * A remitter number the server already holds, with two beneficiaries; the contact provider
     * below returns it with a dash, which the lookup field is expected to drop.
     */
    static final String KNOWN = "9876543210";
    BackendServer server;

    @Before
    public void start() {
        // Fetched before each test; later assertions read remitters, balances and impsPayments
        // from this same object.
        server = Backend.server();
    }

    static ActivityController<ImpsConsumerAuthActivity> auth(String user, String pass) {
        // setup runs create, start and resume, so the screen is live when returned; the controller
        // itself is returned so a test can destroy it.
        return Robolectric.buildActivity(ImpsConsumerAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImpsConsumerAuthActivity.class)
                .putExtra("domain", "payments.example").putExtra("userid", user).putExtra("pass", pass)).setup();
    }

    /** Types the number (or waits after a pick) until the lookup opens the next screen. */
    static Intent next(Activity a, String typed) {
        // null means the field was already filled, by a contact pick or an earlier setText, and
        // only the wait is needed.
        if (typed != null) ((TextView) a.findViewById(R.id.autoremitter)).setText(typed);
        // peek leaves the intent in place during the wait; getNextStartedActivity then consumes
        // and returns it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static ImpsTransferBalance transfer(Intent i) {
        assertEquals(ImpsTransferBalance.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ImpsTransferBalance.class, i).setup().get();
    }

    static void pick(Activity t, String accountName) {
        t.findViewById(R.id.searchable_spinner).performClick();
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the dialog row whose label equals accountName, so tests select by name rather
        // than position.
        d.clickOnItem(Arrays.asList(d.getItems()).indexOf(accountName));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void pay(Activity t, String amount, String remarks) {
        ((EditText) t.findViewById(R.id.impsamount)).setText(amount);
        ((EditText) t.findViewById(R.id.remarks)).setText(remarks);
        // Empty strings are allowed, letting tests walk through each validation message in turn.
        t.findViewById(R.id.button3).performClick();
    }

    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation must contain the name of the beneficiary the payment tests pick, so
        // confirm fits only after that pick.
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("Rahul Sharma"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the contact picker's phone query with one number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns one phone row, so any contact URI the picker hands
         * back resolves to this number.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DATA});
            c.addRow(new Object[]{"98765-43210"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void lookupFromContactOrTypedNumberAndSuggestions() {
        // Registered under the contacts authority so the picker's phone query reaches this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<ImpsConsumerAuthActivity> c = auth("retailer1", "pass123");
        ImpsConsumerAuthActivity a = c.get();
        ((ViewGroup) a.findViewById(R.id.autoremitter).getParent()).getChildAt(1).performClick();
        // The click just made, on the second child of the field's parent, is expected to start the
        // contact picker.
        Intent pickIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The picked number with a dash arrives in the field as KNOWN, without the dash.
        assertEquals(KNOWN, text(a, R.id.autoremitter));
        // The pick already filled the field, so next only waits for the transfer screen.
        Consumer consumer = next(a, null).getParcelableExtra("parcelconsumer");
        assertEquals(server.remitters.get(KNOWN).limit.toPlainString(), consumer.getAvail_limit());
        assertEquals("B501", consumer.getListparcel().get(0).getBenificiary_id());
        assertEquals(2, consumer.getListparcel().size());

        ((TextView) a.findViewById(R.id.autoremitter)).setText("9000000011");
        // An unregistered number reveals the registration button and layout and toasts the reason.
        Backend.await(() -> a.findViewById(R.id.remitterauthbutton).getVisibility() == View.VISIBLE);
        assertEquals("Remitter not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.remitterauthlayout).getVisibility());
        ((TextView) a.findViewById(R.id.autoremitter)).setText("9000000012");
        ((TextView) a.findViewById(R.id.autoremitter)).setText("900"); // both typed numbers suggested on the same screen
        // The prefix 900 matches both typed numbers but not KNOWN, so two suggestions means both
        // lookups were remembered.
        Backend.await(() -> ((AutoCompleteTextView) a.findViewById(R.id.autoremitter)).getAdapter().getCount() == 2);

        c.pause().stop().destroy();
        // A fresh activity, built after the old one is destroyed, still suggests all three
        // looked-up numbers, so suggestions outlive a single screen.
        ListAdapter kept = ((AutoCompleteTextView) auth("retailer1", "pass123").get().findViewById(R.id.autoremitter)).getAdapter();
        assertEquals(new HashSet<>(Arrays.asList(KNOWN, "9000000011", "9000000012")),
                IntStream.range(0, kept.getCount()).mapToObj(kept::getItem).collect(Collectors.toSet()));
    }

    @Test
    public void registerUnknownRemitterThenTransferScreenHasOnlyThePlaceholder() {
        ImpsConsumerAuthActivity a = auth("retailer1", "pass123").get();
        ((TextView) a.findViewById(R.id.autoremitter)).setText("9000000077");
        Backend.await(() -> a.findViewById(R.id.remitterauthbutton).getVisibility() == View.VISIBLE);
        // Registering with an empty name only toasts and starts nothing.
        a.findViewById(R.id.remitterauthbutton).performClick();
        assertEquals("Remitter Name cannot be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.remittername)).setText("Sunil Rao");
        a.findViewById(R.id.remitterauthbutton).performClick();
        ImpsTransferBalance t = transfer(next(a, null));
        assertEquals("Sunil Rao", server.remitters.get("9000000077").name);
        assertTrue(text(t, R.id.textmsg).contains("25000.00"));
        t.findViewById(R.id.searchable_spinner).performClick();
        // The new remitter has no beneficiaries, so the account dialog lists just the placeholder.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        assertEquals("-Select Account Alias-", text(t, R.id.searchable_spinner));
    }

    /** A failed lookup hides the indicator; a single beneficiary is listed; the placeholder selects none, first or after a pick. */
    @Test
    public void oneBeneficiaryListedAfterFailedLookupAndPlaceholderSelectsNone() {
        ImpsConsumerAuthActivity a = auth("retailer1", "pass123").get();
        // Inside Backend.offline the lookup cannot succeed, so the test waits only for the avi
        // indicator to stop showing.
        Backend.offline(() -> {
            ((TextView) a.findViewById(R.id.autoremitter)).setText("9988776655");
            Backend.await(() -> a.findViewById(R.id.avi).getVisibility() != View.VISIBLE);
        });
        // Retyping the same number once online gives a real lookup and opens the transfer screen.
        ImpsTransferBalance t = transfer(next(a, "9988776655"));
        pick(t, "-Select Account Alias-");
        pay(t, "10", "rent");
        pick(t, "Anil Rao");
        assertEquals("60011122233", text(t, R.id.acc_num));
        pick(t, "-Select Account Alias-");
        // Reselecting the placeholder hides the verification text again.
        assertEquals(View.GONE, t.findViewById(R.id.textview).getVisibility());
        pay(t, "10", "rent");
        // Exactly two toasts, both from paying with the placeholder selected, so the failed lookup
        // and the picks raise none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Need to select atleast one Beneficiary account name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedBeneficiaryShowsAccountAndGetsVerified() {
        ImpsTransferBalance t = transfer(next(auth("retailer1", "pass123").get(), KNOWN));
        pick(t, "Rahul Sharma");
        // The first beneficiary is already verified; the second, picked next, is not and offers
        // verification by tapping the text.
        assertEquals("50100123456789", text(t, R.id.acc_num));
        assertEquals("Benificiary verified", text(t, R.id.textview));

        pick(t, "Priya Verma");
        assertEquals("30211987654", text(t, R.id.acc_num));
        assertEquals("Click verify beneficiary", text(t, R.id.textview));
        t.findViewById(R.id.textview).performClick();
        // The test waits for the datecontent_start view to hide, then checks the toast and that
        // the server marked the second beneficiary verified.
        Backend.await(() -> t.findViewById(R.id.datecontent_start).getVisibility() != View.VISIBLE);
        assertEquals("Beneficiary Priya Verma verified", ShadowToast.getTextOfLatestToast());
        assertTrue(server.remitters.get(KNOWN).beneficiaries.get(1).verified);
    }

    @Test
    public void paymentFromMainActivityTakesBalanceAndReturnsTransactionId() {
        Backend.login("retailer1", "pass123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item only starts the auth screen; the test builds that screen from the intent
        // MainActivity produced.
        shadowOf(main).clickMenuItem(R.id.action_imps);
        Intent authIntent = shadowOf(main).getNextStartedActivity();
        ImpsConsumerAuthActivity a = Robolectric.buildActivity(ImpsConsumerAuthActivity.class, authIntent).setup().get();
        Intent transferIntent = next(a, KNOWN);
        ImpsTransferBalance t = transfer(transferIntent);

        // Checks run amount, then beneficiary, then remarks, and each pay call below satisfies one
        // and hits the next. The amount and remarks errors sit on their fields; the beneficiary
        // one is a toast.
        pay(t, "", "");
        assertEquals("Amount cannot be empty", ((EditText) t.findViewById(R.id.impsamount)).getError().toString());
        pay(t, "123", "");
        assertEquals("Need to select atleast one Beneficiary account name", ShadowToast.getTextOfLatestToast());
        pick(t, "Rahul Sharma");
        pay(t, "123", "");
        assertEquals("Please Enter any remarks", ((EditText) t.findViewById(R.id.remarks)).getError().toString());

        BigDecimal before = server.balance("retailer1");
        pay(t, "123", "rent");
        confirm();
        Backend.await(t::isFinishing);
        // The balance drops by exactly the 123 paid.
        assertEquals(before.subtract(new BigDecimal("123")), server.balance("retailer1"));
        String tid = server.impsPayments.get(server.impsPayments.size() - 1).bankTid();
        PaymentDetails details = shadowOf(t).getResultIntent().getParcelableExtra("parcelpayment");
        // The result carries the server's last bank transaction id as a one-element list.
        assertEquals(Arrays.asList(tid), details.getBank_tid());

        // Results are passed back by hand: the transfer screen's result goes to auth, auth is
        // finished by a back press, and auth's result goes to MainActivity, whose dialog must show
        // the amount and transaction id.
        shadowOf(a).receiveResult(transferIntent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        a.onBackPressed();
        shadowOf(main).receiveResult(authIntent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.contains("123") && shown.contains(tid));
    }

    @Test
    public void paymentAboveBalanceGivesNoResult() {
        ImpsTransferBalance t = transfer(next(auth("retailer2", "pass456").get(), KNOWN));
        BigDecimal before = server.balance("retailer2");
        pick(t, "Rahul Sharma");
        // Ten more than the current balance; a balance of 500 sends 510.
        pay(t, before.add(BigDecimal.TEN).toPlainString(), "school fees");
        confirm();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this flag is set, the payment
        // task queued before it has finished.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));  // runs after BundledPayment's request
        Backend.await(done::get);
        // Idling delivers the payment's callbacks, after which the screen must still be open and
        // the balance unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.isFinishing());
        assertEquals(before, server.balance("retailer2"));
    }

    @Test
    public void reportListsThePaymentJustMade() {
        ImpsConsumerAuthActivity a = auth("retailer1", "pass123").get();
        ImpsTransferBalance t = transfer(next(a, KNOWN));
        pick(t, "Rahul Sharma");
        pay(t, "45", "books");
        confirm();
        Backend.await(t::isFinishing);
        // The id of the payment just made, taken from the server's last recorded payment.
        String tid = server.impsPayments.get(server.impsPayments.size() - 1).bankTid();

        a.findViewById(R.id.impsreportlayout).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ImpsReportActivity.class.getName(), report.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(ImpsReportActivity.class, report).setup().get().findViewById(R.id.impsreportlist);
        Backend.await(() -> list.getAdapter() != null);
        // The newest payment is expected as the last report row; its string form must mention the
        // id, the beneficiary and 45.
        String last = String.valueOf(list.getAdapter().getItem(list.getAdapter().getCount() - 1));
        assertTrue(last, last.contains(tid) && last.contains("Rahul Sharma") && last.contains("45"));
    }
}
