package lanrarix.com.mazicmoney.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.User;

public class PayuSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_success);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recharge Status");
        toolbar.setTitleTextColor(Color.WHITE);

        // the server's TID holds the reason when the recharge failed
        User user = getIntent().<User>getParcelableArrayListExtra("list1").get(0);
        ((TextView) findViewById(R.id.status)).setText("Status : " + user.getStatus());
        ((TextView) findViewById(R.id.textTid)).setText((user.getStatus().equals("SUCCESS") ? "Transaction Id : " : "Reason : ") + user.getTid());
        ((TextView) findViewById(R.id.textNumber)).setText("Number : " + getIntent().getStringExtra("number"));
        ((TextView) findViewById(R.id.textamount)).setText("Amount : " + getIntent().getStringExtra("amount"));
    }
}
