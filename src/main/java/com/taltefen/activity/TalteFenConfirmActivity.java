package com.taltefen.activity;

import android.support.v7.app.AppCompatActivity;

public class TalteFenConfirmActivity extends AppCompatActivity {
}
