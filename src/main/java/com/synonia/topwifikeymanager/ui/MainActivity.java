package com.synonia.topwifikeymanager.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.ui.fragments.MainFragment;
import com.zennora.networkmanagerbooster.manager.Manager;

/**
 * Hosts MainFragment and hands the activity's lifecycle to the ad services through Manager.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MainFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Manager.getInstance(this).onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Manager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        Manager.getInstance(this).onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Manager.getInstance(this).onStop(this);
        super.onStop();
    }
}
