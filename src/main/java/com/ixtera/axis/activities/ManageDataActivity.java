package com.ixtera.axis.activities;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AppUtils;
import unnamed.ManageDataScreen;

/**
 * This class is the container for the {@link unnamed.ManageDataScreen}. The view is set by the class
 * after its own separate build on create.
 */

public class ManageDataActivity extends Activity {

    private ManageDataScreen dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // build() must run before getView() is used as the content view.
        dataManager = new ManageDataScreen(this);
        dataManager.build();
        setContentView(dataManager.getView());
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Sets result 4 only when the data screen reports loaded. Otherwise the caller gets the
     * default result.
     */
    public final void finishWithResult() {
        if(dataManager.isLoaded())
            setResult(4);
        finish();
    }

    @Override
    public void onResume() {
        AppUtils.startSessionTimer();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the session timer only when another package is on top.
        if (!AppUtils.getTopPackageName(this).contains("com.ixtera.axis")) {
            AppUtils.stopSessionTimer(this);
        }
        super.onStop();
    }


}
