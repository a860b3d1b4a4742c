package com.valmelia.booking.lib.model;

/**
 * The identity of the current account as stored on the device: email, phone, business account
 * number and the profile code. The email is the login, and the account is named by its number.
 */
public class AccountInfo {

    private final String email;

    private final String phone;

    private final String accountNumber;

    private final int code;

    public AccountInfo(String email, String phone, String accountNumber, int code) {
        this.email = email;
        this.phone = phone;
        this.accountNumber = accountNumber;
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public String getLogin() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountNumber;
    }

    /**
     * The profile code (see Profile.code()).
     */
    public int getCode() {
        return code;
    }

    public int getProfileType() {
        return code;
    }
}
