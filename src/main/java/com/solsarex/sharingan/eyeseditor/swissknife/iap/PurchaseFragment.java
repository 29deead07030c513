/*
 * Builds the privacy policy page in code, as a single text view, for the purchase screen to place
 * in its container.
 */
package com.solsarex.sharingan.eyeseditor.swissknife.iap;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsarex.sharingan.eyeseditor.R;

/** Shows the privacy policy over the purchase screen. */
public class PurchaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView policy = new TextView(getActivity());
        policy.setText(R.string.privacy_policy_text);
        // The solid white background hides the purchase screen that sits underneath it.
        policy.setBackgroundColor(Color.WHITE);
        // setPadding takes pixels, so this is 32 px on every side, not density-independent units.
        policy.setPadding(32, 32, 32, 32);
        policy.setClickable(true); // keeps touches from the buttons underneath
        return policy;
    }
}
