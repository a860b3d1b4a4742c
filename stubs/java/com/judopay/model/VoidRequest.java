// Stand-in for com.judopay.model.VoidRequest of the JudoPay Android SDK, which is not served here.
package com.judopay.model;

import java.math.BigDecimal;

public class VoidRequest {

    private final String receiptId;
    private final BigDecimal amount;

    public VoidRequest(String receiptId, BigDecimal amount) {
        this.receiptId = receiptId;
        this.amount = amount;
    }
}
