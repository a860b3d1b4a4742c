// Not part of the JudoPay SDK: the answers of this stand-in for it (com.judopay.*).
// Every payment, pre-auth, card registration and void answers "declined" with an unsuccessful
// receipt. Only a test's own call to setAnswer/setVoidReceipt may set another answer; reset()
// restores the declined one.
package com.judopay;

import com.judopay.model.Receipt;

public final class JudoStandIn {

    /** Result code of a declined card activity, as the SDK returns it. */
    public static final int RESULT_DECLINED = 2;

    private static int resultCode = RESULT_DECLINED;
    private static Receipt receipt = Receipt.declined();
    private static Receipt voidReceipt = Receipt.declined();

    private JudoStandIn() {
    }

    /** For tests only: the result code and receipt the next card activities finish with. */
    public static synchronized void setAnswer(int resultCode, Receipt receipt) {
        JudoStandIn.resultCode = resultCode;
        JudoStandIn.receipt = receipt;
    }

    /** For tests only: the receipt a void answers with. */
    public static synchronized void setVoidReceipt(Receipt receipt) {
        JudoStandIn.voidReceipt = receipt;
    }

    /** For tests only: back to declined answers. */
    public static synchronized void reset() {
        resultCode = RESULT_DECLINED;
        receipt = Receipt.declined();
        voidReceipt = Receipt.declined();
    }

    static synchronized int resultCode() {
        return resultCode;
    }

    static synchronized Receipt receipt() {
        return receipt;
    }

    static synchronized Receipt voidReceipt() {
        return voidReceipt;
    }
}
