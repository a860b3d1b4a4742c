// Stand-in for com.judopay.PaymentActivity of the JudoPay Android SDK, which is not served here.
// It finishes at once with the declined answer of JudoStandIn (see JudoStandInActivity).
package com.judopay;

public class PaymentActivity extends JudoStandInActivity {
}
