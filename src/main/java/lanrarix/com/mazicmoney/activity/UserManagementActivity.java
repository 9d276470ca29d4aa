/*
 * Shows a four-tab screen and sends a balance request to the server. The tab strip and the
 * ViewPager, which gets its pages from UserPageAdapter, follow each other in both directions.
 * submitRequest reads four text fields and the session's user id, then builds a GET URL under the
 * domain string resource. It hands that URL to RequestBalance, which shows a progress dialog,
 * fetches and parses the XML reply off the main thread, and then shows a toast on the main thread.
 * When the first STATUS value is "1", it also finishes the activity with RESULT_OK.
 */
package lanrarix.com.mazicmoney.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.adapter.pageadapter.UserPageAdapter;
import lanrarix.com.mazicmoney.extra.SessionManager;

public class UserManagementActivity extends AppCompatActivity {
    /**
     * Looked up again on every submitRequest through the activity's whole view tree, so the page
     * holding these fields must be built when the request is sent.
     */
    EditText editReqAmt, editBankName, editBankTID, editUsername;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super may only pop a fragment back stack entry, so finish() makes Back always close the
        // activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_managenet);

        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("User Management");


        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("View User"));
        tabLayout.addTab(tabLayout.newTab().setText("Add User"));
        tabLayout.addTab(tabLayout.newTab().setText("Balance Transfer Report"));
        tabLayout.addTab(tabLayout.newTab().setText("Request Balance"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        Log.d("count", String.valueOf(tabLayout.getTabCount()));


        final ViewPager viewPager = findViewById(R.id.viewpager);
        // The page count is taken from the tab count (4 here), so all tabs must be added before
        // the adapter is built.
        final UserPageAdapter adapter = new UserPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab; the listener below does the reverse, so the
        // two stay on the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the signature of a View click handler. It can run more than once, and each call starts a
     * new RequestBalance.
     */
    public void submitRequest(View v) {
        SessionManager session = new SessionManager(getApplicationContext());
        // Only the "userid" entry of the session details is used.
        HashMap<String, String> hm = session.getUserDetails();


        editReqAmt = findViewById(R.id.editReqAmt);
        editBankName = findViewById(R.id.editBankName);
        editBankTID = findViewById(R.id.editBankTID);
        editUsername = findViewById(R.id.editUsername);
        String amt = editReqAmt.getText().toString();
        String bname = editBankName.getText().toString();
        String btid = editBankTID.getText().toString();
        String uname = editUsername.getText().toString();
        // user input is encoded so it cannot add or break query parameters
        String url = getResources().getString(R.string.domain) + "/PaymentRequestNew?Amount=" + Uri.encode(amt) + "&Bank_Name=" +
                Uri.encode(bname) + "&Bank_Tid=" + Uri.encode(btid) + "&UID=" + hm.get("userid") + "&Dipositor_Name=" + Uri.encode(uname);
        // Each user-typed value goes through Uri.encode. For example, a bank name of "State Bank"
        // becomes "Bank_Name=State%20Bank", so spaces or '&' cannot split the query.
        new RequestBalance().execute(url);

    }

    /**
     * An inner (non-static) class, so it can open a dialog on the activity, show toasts, and call
     * setResult and finish on it.
     */
    public class RequestBalance extends AsyncTask<String, Void, ArrayList<String>> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UserManagementActivity.this);
            pd.setMessage("just a sec.....");
            pd.show();

        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            pd.dismiss();
            // The list holds STATUS, MSG pairs in document order, so ar[0] is the first STATUS and
            // ar[1] the first MSG. A third PAYMENTREQUEST would need index 5, which throws; that
            // exception is caught below and no toast is shown.
            String[] ar = new String[5];
            int i = 0;

            try {
                for (String st : strings) {

                    ar[i] = st;
                    i++;

                }
                // With an empty list, ar[0] stays null. Calling equals on the literal then gives
                // false, so a failed fetch shows the failure toast.
                if ("1".equals(ar[0])) {
                    Toast.makeText(UserManagementActivity.this, "Balance Request Sended Successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    // The RESULT_OK result lets a caller that started this screen for a result
                    // tell that the request succeeded.
                    setResult(RESULT_OK, intent);
                    finish();

                } else

                    Toast.makeText(UserManagementActivity.this, "Balance Request Send UnSuccessfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {

            // Stays empty when the fetch or parse fails, which onPostExecute reports as an
            // unsuccessful request.
            ArrayList<String> myArray = new ArrayList<>();

            try {
                try {

                    URL url = new URL(strings[0]);
                    URLConnection conn = url.openConnection();
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(conn.getInputStream());

                    // Each PAYMENTREQUEST element adds exactly two entries, its first STATUS text
                    // followed by its first MSG text.
                    NodeList nodeList = doc.getElementsByTagName("PAYMENTREQUEST");
                    Log.e("nodes Length", String.valueOf(nodeList.getLength()));

                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        Element fstElmnt = (Element) node;
                        NodeList nameList = fstElmnt.getElementsByTagName("STATUS");
                        Element nameElement = (Element) nameList.item(0);
                        // The text is read through MainActivity's helper, once for the list and
                        // once again for the log.
                        myArray.add(MainActivity.getCharacterDataFromElement(nameElement));
                        Log.d("res", MainActivity.getCharacterDataFromElement(nameElement));

                        NodeList statusList = fstElmnt.getElementsByTagName("MSG");
                        Element statusElement = (Element) statusList.item(0);
                        myArray.add(MainActivity.getCharacterDataFromElement(statusElement));
                        Log.d("stat", MainActivity.getCharacterDataFromElement(statusElement));

                    }


                } catch (MalformedURLException me) {
                    me.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                } catch (ParserConfigurationException pes) {
                    pes.printStackTrace();
                } catch (SAXException se) {
                    se.printStackTrace();
                } catch (Exception ne) {
                    ne.printStackTrace();
                }

            } catch (Throwable throwable) {
            }
            return myArray;
        }
    }

}
