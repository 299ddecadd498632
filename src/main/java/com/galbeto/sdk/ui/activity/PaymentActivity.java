/*
 * Adds a PaymentFragment to payment_container on first creation, passing on the intent's
 * StartPaymentInfo extra. That fragment gets first say on back presses.
 */
package com.galbeto.sdk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galbeto.sdk.R;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.fragment.payment.PaymentFragment;

/** Hosts the payment flow (PaymentFragment) for the StartPaymentInfo it is started with. */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // On recreation the fragment manager restores the existing fragment, and adding another
        // here would put a second one in the container.
        if (savedInstanceState == null) {
            // The intent extra and the fragment argument use the same key, the simple name
            // "StartPaymentInfo".
            String key = StartPaymentInfo.class.getSimpleName();
            Bundle args = new Bundle();
            args.putParcelable(key, getIntent().getParcelableExtra(key));
            PaymentFragment fragment = new PaymentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.payment_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        PaymentFragment fragment = (PaymentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.payment_container);
        // The default back handling runs when no fragment is found or the fragment returns false.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
