package lanrarix.com.mazicmoney.activity;

import android.support.v7.app.AppCompatActivity;

public class PayuSuccessActivity extends AppCompatActivity {
}
