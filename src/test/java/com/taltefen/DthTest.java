/*
 * Drives the DTH request flow through the real screens under Robolectric, against the server that
 * Backend.server() starts, and checks every expected package and charge against that server's own
 * operators and packages lists. setUp stores the login and builds MainActivity. openDth starts the
 * DTH activity from the menu and waits for operators to load. packages taps an operator and a box
 * type, then builds the package screen. request and proceed choose a period, confirm, send a
 * subscriber id and return how much the balance dropped. Each next activity is built by hand from
 * the intent its caller recorded, because Robolectric only records starts.
 */
package com.taltefen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import backend.BackendServer;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.taltefen.activity.DTHPackageSelectActivity;
import com.taltefen.activity.TalteFenActivity;
import com.taltefen.activity.TalteFenConfirmActivity;
import com.taltefen.fragment.DThReportFragment;
import com.taltefen.fragment.MyBottomSheetDialogFragment;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import lanrarix.com.mazicmoney.Backend;
import lanrarix.com.mazicmoney.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DTH request (operator, box type, package and period, subscriber id) and the DTH report, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DthTest {
    /**
     * The login and the account whose balance and DTH requests are read back from the server; it
     * has to be the same user the session stores, or the measured balance change would be for
     * someone else.
     */
    private static final String USER = "retailer1";
    private MainActivity main;

    /**
     * The server must be running and the session stored before MainActivity is built, since with
     * no session the same activity shows the login form instead of the menu, as LauncherTest
     * checks.
     */
    @Before
    public void setUp() {
        // Backend.server() only starts the server the first time, so calling it before every test
        // is harmless.
        Backend.server();
        Backend.login(USER, "pass123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs only what is already queued on the main looper, without waiting; steps that need a
     * server answer use Backend.await instead, which idles repeatedly until a condition holds.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Reads the text of the TextView with this id inside the given row or window; it fails with a
     * cast error if the id names another kind of view.
     */
    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    private TalteFenActivity openDth() {
        // The menu click only records the intent, which is then used to build the DTH activity.
        shadowOf(main).clickMenuItem(R.id.action_dth);
        TalteFenActivity a = Robolectric.buildActivity(TalteFenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The operator list stays null until the server's operator answer arrives; picking an
        // operator earlier would index into null.
        Backend.await(() -> ((MaterialSpinner) a.findViewById(R.id.dthspinnerop)).getItems() != null);
        return a;
    }

    /** The stand-in's packages of that operator and box type, in the order it lists them. */
    private static List<BackendServer.Pack> packs(String op, String box) {
        // Packages are linked to operators by code2, not by name, so the display name is first
        // turned into that code; get() throws if no operator has this name.
        String code2 = Backend.server().operators.stream().filter(o -> o.name().equals(op)).findFirst().get().code2();
        return Backend.server().packages.stream().filter(k -> k.code2().equals(code2) && k.quality().equals(box)).collect(Collectors.toList());
    }

    /** Picks operator and box type as a user taps them in the popups; the packages screen that opens. */
    private static DTHPackageSelectActivity packages(TalteFenActivity a, String op, String box) {
        MaterialSpinner ops = a.findViewById(R.id.dthspinnerop), boxes = a.findViewById(R.id.dthspinneropbox);
        // With the hint still shown, the popup position equals the item index, so an operator at
        // item 2 is clicked at position 2.
        ops.getListView().performItemClick(null, ops.getItems().indexOf(op), 0); // hint shown: every operator listed
        // The selected hint is left out of the popup, so each later item moves up one place: with
        // items --Box Type--, SD, HD, SD at index 1 is clicked at position 0.
        boxes.getListView().performItemClick(null, boxes.getItems().indexOf(box) - 1, 0); // selected "--Box Type--" not listed
        // The package screen starts only after the server answers for the chosen box type, so the
        // intent is awaited instead of read at once.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        DTHPackageSelectActivity p = Robolectric.buildActivity(DTHPackageSelectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Idling lets the RecyclerView lay out its rows; until then
        // findViewHolderForAdapterPosition returns null.
        idle();
        return p;
    }

    /**
     * Returns the laid-out view of adapter position i, which the tests match to packs(...).get(i);
     * a row that is not laid out has no view holder and ends in a NullPointerException.
     */
    private static View row(DTHPackageSelectActivity p, int i) {
        return ((RecyclerView) p.findViewById(R.id.listpackage)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks the period on the row, then proceeds. */
    private static double request(DTHPackageSelectActivity p, int i, int period, String subscriber, BackendServer.Period t) {
        ((Spinner) row(p, i).findViewById(R.id.dthspinnerperiod)).setSelection(period);
        // Lets the period spinner's selection callback run, so the row shows the new period's
        // amount before proceed checks it.
        idle();
        return proceed(p, i, subscriber, t);
    }

    /** Proceeds on the row as it shows period t, sends the subscriber id; the answer shown and the balance taken. */
    private static double proceed(DTHPackageSelectActivity p, int i, String subscriber, BackendServer.Period t) {
        // Leaves the row's period as it is, so t has to be the period the row currently shows; the
        // amount check fails otherwise.
        View row = row(p, i);
        assertEquals(" \u20B9" + t.customerCharge(), text(row, R.id.amount));
        row.findViewById(R.id.btnproceed).performClick();
        // Builds the confirm screen from the intent the package screen recorded when Proceed was
        // clicked.
        TalteFenConfirmActivity c = Robolectric.buildActivity(TalteFenConfirmActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // Only the tail of the package text is checked, which confirms that the period and both
        // charges reached the confirm screen.
        assertTrue(text(c.getWindow().getDecorView(), R.id.textpackage).endsWith("\nPeriod : " + t.time()
                + "\nCustomer Charge : \u20B9" + t.customerCharge() + "\nRetailer Charge : \u20B9" + t.retailerCharge()));
        EditText id = c.findViewById(R.id.subscriberid);
        TextView result = c.findViewById(R.id.textresult);
        c.findViewById(R.id.btnsenddth).performClick();
        // The balance is read only after this refused send, so the difference returned covers just
        // the accepted request.
        assertNotNull(id.getError()); // an empty id is refused
        double before = Backend.server().balance(USER).doubleValue();
        id.setText(subscriber);
        c.findViewById(R.id.btnsenddth).performClick();
        // The result text stays empty until the server answers, and the await waits for that.
        Backend.await(() -> result.length() > 0);
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("SUCCESS\nRequest "));
        // Returns the amount taken, e.g. 1000 before and 978.5 after gives 21.5; callers compare
        // it with the retailer charge, not the customer charge.
        return before - Backend.server().balance(USER).doubleValue();
    }

    @Test
    public void dthRequestTakesTheChosenPeriodsCharge() {
        DTHPackageSelectActivity p = packages(openDth(), "Dish TV", "SD");
        BackendServer.Pack k = packs("Dish TV", "SD").get(0);
        // Confirms that the screen lists exactly the packages the server holds for this operator
        // and box type.
        assertEquals(packs("Dish TV", "SD").size(), ((RecyclerView) p.findViewById(R.id.listpackage)).getAdapter().getItemCount());
        assertEquals(k.name(), text(row(p, 0), R.id.packagename));
        // Sends twice from row 0, first with period 0 (subscriber SUB100) and then period 1
        // (SUB101); this needs a first package with at least two periods.
        for (int j = 0; j < 2; j++) { // two periods, two charges
            BackendServer.Period t = k.periods().get(j);
            assertEquals(t.retailerCharge().doubleValue(), request(p, 0, j, "SUB10" + j, t), 0.001);
        }
    }

    @Test
    public void proceedSendsItsOwnRowsPeriodAfterAnotherRowChanged() {
        // Changes only row 1's period, then proceeds on row 0, to check that a row sends its own
        // selection rather than the one changed last.
        DTHPackageSelectActivity p = packages(openDth(), "Dish TV", "SD");
        ((Spinner) row(p, 1).findViewById(R.id.dthspinnerperiod)).setSelection(1);
        idle();
        BackendServer.Period t = packs("Dish TV", "SD").get(0).periods().get(0); // the first row left as it showed
        assertEquals(t.retailerCharge().doubleValue(), proceed(p, 0, "SUB200", t), 0.001);
        // Finds the stored request by its subscriber id and checks its period time as well as the
        // charge.
        assertEquals(t.time(), Backend.server().dthRequests.stream().filter(d -> d.subscriber().equals("SUB200")).findFirst().get().time());
    }

    @Test
    public void proceedNeedsABoxTypeAndAPeriod() {
        TalteFenActivity a = openDth();
        // Proceed on the DTH screen before any box type is chosen is expected to give a toast and
        // start nothing.
        a.findViewById(R.id.btnproceed).performClick();
        assertEquals("Select Box type first", ShadowToast.getTextOfLatestToast());
        DTHPackageSelectActivity p = packages(a, "Tata Sky", "SD");
        List<BackendServer.Pack> ks = packs("Tata Sky", "SD");
        // Uses the first Tata Sky SD package with no periods; the test needs such a package to
        // exist and its row to be laid out.
        View row = row(p, ks.indexOf(ks.stream().filter(k -> k.periods().isEmpty()).findFirst().get()));
        assertEquals("Not Available", text(row, R.id.amount));
        assertFalse(row.findViewById(R.id.btnproceed).isEnabled());
        row.findViewById(R.id.btnproceed).performClick();
        // No intent is recorded, so clicking the disabled Proceed starts no confirm screen.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void aBoxTypeNeedsAnOperatorAndFailedRequestsEndTheirLoading() {
        TalteFenActivity a = openDth();
        View loader = a.findViewById(R.id.loaderdthrequest);
        MaterialSpinner ops = a.findViewById(R.id.dthspinnerop), boxes = a.findViewById(R.id.dthspinneropbox);
        // Position 0 is SD while the hint is selected; with no operator chosen it is refused
        // before any request, so the loader stays hidden.
        boxes.getListView().performItemClick(null, 0, 0); // SD before any operator
        assertEquals("Select operator first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loader.getVisibility());
        // The report page is opened while the server still answers, so its fragment and view exist
        // to be clicked once offline.
        shadowOf(main).clickMenuItem(R.id.action_reports);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DThReportFragment).findFirst().get().getView();
        // Inside offline every request gets a 404, and each part checks that its loading state
        // ends anyway.
        Backend.offline(() -> {
            ops.getListView().performItemClick(null, 0, 0);
            // After the refused pick SD stays selected and out of the popup, so HD sits at
            // position 1.
            boxes.getListView().performItemClick(null, 1, 0); // HD (the selected SD not listed)
            // The loader shows while the package request is in flight and has to be hidden again
            // after it fails.
            assertEquals(View.VISIBLE, loader.getVisibility());
            Backend.await(() -> loader.getVisibility() == View.GONE);
            // A second DTH screen built from the same intent loads operators while offline; its
            // loader must also end.
            TalteFenActivity b = Robolectric.buildActivity(TalteFenActivity.class, a.getIntent()).setup().get(); // operators fail
            Backend.await(() -> b.findViewById(R.id.loaderdthrequest).getVisibility() == View.GONE);
            // The report search shows a dialog that must close when its request fails.
            page.findViewById(R.id.dthsearch).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            Backend.await(() -> !d.isShowing());
        });
        // The failed box-type request started no package screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void dthReportListsTheRequestJustMade() {
        BackendServer.Pack k = packs("Dish TV", "HD").get(0);
        // Makes an HD request for subscriber SUB300 so the report has a known row to find.
        request(packages(openDth(), "Dish TV", "HD"), 0, 0, "SUB300", k.periods().get(0));
        shadowOf(main).clickMenuItem(R.id.action_reports);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DThReportFragment).findFirst().get().getView();
        EditText from = page.findViewById(R.id.dob1);
        // Clicking the from field opens the date bottom sheet; idling lets its fragment be added
        // before it is looked up.
        from.performClick();
        idle();
        MyBottomSheetDialogFragment sheet = (MyBottomSheetDialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyBottomSheetDialogFragment).findFirst().get();
        // Yesterday as the from date keeps today's request in range; DatePicker months count from
        // zero, hence the minus 1.
        LocalDate y = LocalDate.now().minusDays(1);
        ((DatePicker) sheet.getDialog().findViewById(R.id.datepicker)).updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        sheet.getDialog().findViewById(R.id.btnsetdate).performClick();
        // The field shows day-month-year without zero padding, so day 7 of month 3 shows as 7-3-
        // followed by the year.
        assertEquals(y.getDayOfMonth() + "-" + y.getMonthValue() + "-" + y.getYear(), from.getText().toString());
        page.findViewById(R.id.dthsearch).performClick();
        RecyclerView list = page.findViewById(R.id.list);
        // Counts all of this user's DTH requests on the server; the report must show exactly that
        // many rows.
        long made = Backend.server().dthRequests.stream().filter(d -> d.userid().equals(USER)).count();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == made);
        // Scrolling lays out the last row, where the new request is expected, so that it gets a
        // view holder.
        list.scrollToPosition((int) made - 1);
        idle();
        assertTrue(text(list.findViewHolderForAdapterPosition((int) made - 1).itemView, R.id.textnarr).contains("SUB300"));
    }
}
