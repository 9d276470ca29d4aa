package com.beltabex.activity;

import android.support.v7.app.AppCompatActivity;

public class ImpsTransferBalance extends AppCompatActivity {
}
