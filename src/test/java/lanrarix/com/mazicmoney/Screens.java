/*
 * Shared Robolectric steps for the tests. They build MainActivity on a chosen ViewPager page, pay
 * through CheckOutActivity and open the PayuSuccessActivity it starts. They also find a page's
 * view, a loaded list's adapter or a view's text. Conditions that depend on loading or paying are
 * handed to Backend.await instead of being read at once.
 */
package lanrarix.com.mazicmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lanrarix.com.mazicmoney.activity.CheckOutActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.activity.PayuSuccessActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the tests share: the home screen on a page, a paid recharge, a page's view, a loaded list. */
final class Screens {
    private Screens() {}

    static MainActivity home(int page) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Idling the main looper lets the pager create and attach the chosen page's fragment
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Pays on CheckOutActivity (as PrepaidFragment starts it) and opens the PayuSuccessActivity it starts. */
    static PayuSuccessActivity checkout(Intent intent) {
        CheckOutActivity c = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        c.findViewById(R.id.buttonpay).performClick();
        // A one-slot array, because the lambda may only capture effectively final locals yet must
        // hand back the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the capture keeps the one that
        // ended the wait.
        Backend.await(() -> (next[0] = shadowOf(c).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(PayuSuccessActivity.class, next[0]).setup().get();
    }

    static PayuSuccessActivity recharge(String operatorCode, String number, String amount) {
        // Provider name, position 1 and count "1" are fixed; only operator code, number and amount
        // come from the caller.
        return checkout(new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class).putExtra("operator_code", operatorCode)
                .putExtra("service_provider", "Airtel").putExtra("position", 1).putExtra("number", number)
                .putExtra("amount", amount).putExtra("count", "1"));
    }

    /** The transaction id of a recharge paid by the logged-in user to that number. */
    static String paid(String number, String amount) {
        recharge("AT", number, amount);
        // reduce keeps the last recharge to the number, so repeated payments to one number give
        // the newest id.
        return Backend.server().recharges.stream().filter(r -> r.number().equals(number)).reduce((x, y) -> y).get().tid();
    }

    static View page(MainActivity a, Class<? extends Fragment> type) {
        // isInstance also matches subclasses. Fragments whose view is not yet created are skipped,
        // and no match fails the test with AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static ListAdapter loaded(Activity a, int list) {
        ListView v = a.findViewById(list);
        Backend.await(() -> v.getAdapter() != null);
        return v.getAdapter();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
