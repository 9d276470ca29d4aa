/*
 * Shows the IMPS transfer screen from its layout with a white-titled toolbar. The toolbar's back
 * arrow simply finishes the activity and returns to the previous screen.
 */
package com.beltabex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.beltabex.R;

// Hosts PaymentFragment (layout), which reads this activity's "parcelconsumer" and "domain" extras
public class ImpsTransferBalance extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the toolbar lookup finds nothing.
        setContentView(R.layout.activity_imps_transfer_balance);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("IMPS Transfer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
