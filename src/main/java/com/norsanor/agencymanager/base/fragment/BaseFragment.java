/*
 * Base fragment that caches the SoftApplication in onCreate and, from getContext, returns the
 * attached activity, or the application's instance when none is recorded.
 */
package com.norsanor.agencymanager.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norsanor.agencymanager.SoftApplication;

public class BaseFragment extends Fragment {
    public SoftApplication softApplication;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the application context is a SoftApplication.
        softApplication = (SoftApplication) getActivity().getApplicationContext();
    }

    @Override
    public Context getContext() {
        // Activity stays null until onAttach runs.
        if (activity == null) {
            return  softApplication.getInstance();
        }
        return activity;
    }

    private Activity activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        this.activity = (Activity) context;
    }
}
