/*
 * Shows the DTH packages handed over by the previous screen as a vertical list with a back arrow
 * in the toolbar. The list is read from the launching intent under "parceldthplans" and given
 * unchanged to PackageAdapterList.
 */
package com.taltefen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltefen.R;
import com.taltefen.model.Packages;
import com.taltefen.recycleradapter.PackageAdapterList;

import java.util.ArrayList;

public class DTHPackageSelectActivity extends AppCompatActivity
{

    @BindView(R.id.listpackage)
    RecyclerView listpackage;

    @BindView(R.id.app_bar)
    Toolbar toolbar;

    private PackageAdapterList packageAdapterList;


    private ArrayList<Packages> packagesArrayListt;

    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthpackage_select);
        // Binding has to come after setContentView, because the bound fields are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);

        toolbar.setTitle("DTH Packages");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing this activity returns to the screen that started it.
                finish();
            }
        });

        // Returns null if the activity was started without this extra. The key must match the one
        // TalteFenActivity uses when it puts the list.
        packagesArrayListt = getIntent().getParcelableArrayListExtra("parceldthplans");


        packageAdapterList = new PackageAdapterList(this, packagesArrayListt);

        // The layout manager is built with the application context, not this activity.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listpackage.setLayoutManager(mLayoutManager);
        listpackage.setItemAnimator(new DefaultItemAnimator());
        listpackage.setAdapter(packageAdapterList);

    }


}
