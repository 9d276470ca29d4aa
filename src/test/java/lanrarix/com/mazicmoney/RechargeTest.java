/*
 * Drives a prepaid recharge through the real activities under Robolectric, then checks both the
 * screens and the BackendServer that Backend.server() returns. The main path starts at
 * MainActivity's operator list and goes to the intent it starts for CheckOutActivity. From there,
 * Screens.checkout presses pay and opens PayuSuccessActivity from the intent CheckOutActivity
 * starts. Balances are read before acting and compared afterwards, so each check rests on the
 * change the test makes. Other tests cover a short balance, a pay made while Backend.offline runs,
 * empty fields, and DataBaseHelper's local operator table.
 */
package lanrarix.com.mazicmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.ArrayList;

import lanrarix.com.mazicmoney.activity.CheckOutActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.activity.PayuSuccessActivity;
import lanrarix.com.mazicmoney.database.DataBaseHelper;
import lanrarix.com.mazicmoney.extra.Operator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Prepaid recharge: PrepaidFragment's operators, CheckOutActivity's pay button, PayuSuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void server() {
        // Runs before every test, so Backend.server() has been called before any activity is
        // built.
        Backend.server();
    }

    /**
     * Clicks a row the way a user would. getView with no recycled view builds the row, and
     * performItemClick also passes the position as the id.
     */
    static void tap(MainActivity a, int position) {
        ListView ops = a.findViewById(R.id.list);
        ops.performItemClick(ops.getAdapter().getView(position, null, ops), position, position);
    }

    @Test
    public void prepaidRechargeFromOperatorListShowsServerTid() {
        Backend.login("retailer1", "pass123");
        BigDecimal before = Backend.server().balance("retailer1");
        MainActivity a = Screens.home(0);
        // Prepaid operators are the server's operators of type "1". The same count must reach the
        // ListView and the local table that getOperators("1") reads, which shows the fragment
        // stored what it loaded.
        long prepaid = Backend.server().operators.stream().filter(o -> o.type().equals("1")).count();
        assertEquals(prepaid, Screens.loaded(a, R.id.list).getCount());
        assertEquals(prepaid, new DataBaseHelper(a).getOperators("1").size());

        ((EditText) a.findViewById(R.id.editPhone)).setText("9876500011");
        ((EditText) a.findViewById(R.id.amount)).setText("37");
        // Position 1 is the second prepaid operator in the server's order. The extras below must
        // carry its code and name, the position, and the type "1" as count.
        tap(a, 1);
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("AT", checkout.getStringExtra("operator_code"));
        assertEquals("Airtel", checkout.getStringExtra("service_provider"));
        assertEquals(1, checkout.getIntExtra("position", -1));
        assertEquals("1", checkout.getStringExtra("count"));

        PayuSuccessActivity done = Screens.checkout(checkout);
        // No other test here uses this number, so findFirst picks this recharge and the
        // transaction id the server made for it.
        String tid = Backend.server().recharges.stream().filter(r -> r.number().equals("9876500011")).findFirst().get().tid();
        assertEquals("Status : SUCCESS", Screens.text(done, R.id.status));
        assertEquals("Transaction Id : " + tid, Screens.text(done, R.id.textTid));
        assertEquals("Number : 9876500011", Screens.text(done, R.id.textNumber));
        assertEquals("Amount : 37", Screens.text(done, R.id.textamount));
        // compareTo ignores scale, so 37 and 37.00 count as equal. For example, a balance of
        // 500.00 must drop to 463.00.
        assertEquals(0, before.subtract(new BigDecimal("37")).compareTo(Backend.server().balance("retailer1")));
    }

    @Test
    public void shortBalanceShowsTheFailure() {
        Backend.login("retailer2", "pass456");
        BigDecimal before = Backend.server().balance("retailer2");
        // Asks for ten more than the balance, e.g. 110.00 against 100.00, so the payment must
        // fail; the check below confirms nothing was debited.
        PayuSuccessActivity done = Screens.recharge("AT", "9876500012", before.add(BigDecimal.TEN).toPlainString());
        assertEquals("Status : FAILED", Screens.text(done, R.id.status));
        assertEquals("Reason : Insufficient Balance", Screens.text(done, R.id.textTid));
        assertEquals(0, before.compareTo(Backend.server().balance("retailer2")));
    }

    @Test
    public void payFailingOnTheNetworkShowsTheCheckoutAgain() {
        Backend.login("retailer1", "pass123");
        // Built straight from an intent carrying only code, number, amount and count, without
        // going through MainActivity.
        CheckOutActivity c = Robolectric.buildActivity(CheckOutActivity.class, new Intent().putExtra("operator_code", "AT")
                .putExtra("number", "9876500014").putExtra("amount", "20").putExtra("count", "1")).setup().get();
        // Both the pay click and the wait run inside Backend.offline. The wait ends once the
        // checkout view is visible again.
        Backend.offline(() -> {
            c.findViewById(R.id.buttonpay).performClick();
            Backend.await(() -> c.findViewById(R.id.checkout).getVisibility() == View.VISIBLE);
        });
        // After the failure, the progress bar must be hidden too.
        assertEquals(View.GONE, c.findViewById(R.id.circular_progress_bar).getVisibility());
    }

    @Test
    public void emptyNumberOrAmountIsRefused() {
        Backend.login("retailer1", "pass123");
        MainActivity a = Screens.home(0);
        Screens.loaded(a, R.id.list);
        EditText number = a.findViewById(R.id.editPhone), amount = a.findViewById(R.id.amount);
        amount.setText("20");
        // The amount is set but the number is empty, so the tap must put an error on the number
        // field.
        tap(a, 0);
        assertEquals("Mobile number cannot be empty", number.getError().toString());
        number.setText("9876500013");
        amount.setText("");
        tap(a, 0);
        assertEquals("Amount cannot be empty", amount.getError().toString());
        // Neither refused tap may have started CheckOutActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static Operator operator(String name, String code, String count) {
        Operator o = new Operator();
        o.setService_provider(name);
        o.setOperator_code(code);
        o.setCount(count);
        // A 4 by 4 bitmap fills the logo, so every field the table keeps is set.
        o.setLogo(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return o;
    }

    @Test
    public void operatorTableKeepsWhatPrepaidFragmentShows() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.addOperator(operator("Stored One", "S1", "1"));
        db.addOperator(operator("Stored Dth", "S2", "2"));
        // The count field carries the operator type: of the two rows added, getOperators("1") must
        // return only the one with count "1".
        ArrayList<Operator> prepaid = db.getOperators("1");
        assertEquals(1, prepaid.size());
        assertEquals("S1", prepaid.get(0).getOperator_code());
        prepaid.get(0).setService_provider("Stored Prepaid");
        // updateOperator must report 1 for the renamed row, and the total stays 2, so the row was
        // changed in place rather than added.
        assertEquals(1, db.updateOperator(prepaid.get(0)));
        assertEquals(2, db.getOperatorsCount());
        // Deleting the type "2" row leaves only the renamed prepaid row for MainActivity to list.
        db.deleteOperator(db.getOperators("2").get(0));
        assertEquals(1, db.getOperatorsCount());

        // stored operators are shown as they are, without asking the server
        Backend.login("retailer1", "pass123");
        ListView ops = Screens.home(0).findViewById(R.id.list);
        assertEquals(1, ops.getAdapter().getCount());
        assertEquals("Stored Prepaid", ((Operator) ops.getAdapter().getItem(0)).getService_provider());
    }
}
