// Stand-in for com.judopay.error.JudoIdInvalidError of the JudoPay Android SDK, which is not served
// here. The app only names it in throws clauses.
package com.judopay.error;

public class JudoIdInvalidError extends Error {

    public JudoIdInvalidError() {
        super("Judo ID is invalid");
    }
}
