package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The result list's adapter: one row of the given layout per detected app. */
final class AppListAdapter extends ArrayAdapter {
    AppListAdapter(Context context, Activity activity, int resource, ArrayList apps) {
        super(context, resource, apps);
    }
}
