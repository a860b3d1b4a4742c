// Not part of the JudoPay SDK: the common body of the stand-ins for its card activities
// (PaymentActivity, PreAuthActivity, RegisterCardActivity). No card form and no payment server:
// the activity finishes at once with the answer of JudoStandIn (declined unless a test set
// another), the receipt under the extra "JudoReceipt" as the SDK returns it.
package com.judopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class JudoStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("JudoReceipt", JudoStandIn.receipt());
        setResult(JudoStandIn.resultCode(), data);
        finish();
    }
}
