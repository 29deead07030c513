package com.solsarex.sharingan.eyeseditor.swissknife.iap;

import android.app.Activity;
import android.widget.Toast;

import com.solsarex.sharingan.eyeseditor.R;

/** Stand-in for the store's billing, which can't be had here: it always answers unpaid. */
public class BillingHelper {
    public static void purchase(Activity activity) {
        Toast.makeText(activity, R.string.purchase_failed, Toast.LENGTH_LONG).show();
    }

    public static void restorePurchases(Activity activity) {
        Toast.makeText(activity, R.string.no_purchase_found, Toast.LENGTH_LONG).show();
    }
}
