/*
 * Screen that offers buying, restoring a purchase and opening PurchaseFragment, each through a tap
 * handled by this activity's single click listener. The purchase and restore taps are passed to
 * BillingHelper with this activity.
 */
package com.solsarex.sharingan.eyeseditor.swissknife.iap;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsarex.sharingan.eyeseditor.R;

public class IapActivity extends Activity implements View.OnClickListener, IapListener {
    private Button iapButton;
    private Button restoreButton;
    private TextView privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap);

        iapButton = findViewById(R.id.iapbutton);
        restoreButton = findViewById(R.id.restorebutton);
        privacyText = findViewById(R.id.privacypolicytxt);

        iapButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Views are told apart by id, so each of the three registered views must have a distinct
        // id.
        if (v.getId() == iapButton.getId()) {
            BillingHelper.purchase(this);
        } else if (v.getId() == restoreButton.getId()) {
            BillingHelper.restorePurchases(this);
        } else if(v.getId() == privacyText.getId()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The fragment goes into the container view, and adding the transaction to the back
            // stack lets Back remove it and return to the buttons.
            transaction.add(R.id.container, new PurchaseFragment());
            transaction.addToBackStack(null);
            transaction.commit();

        }

    }
}
