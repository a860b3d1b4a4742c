/*
 * Request body for registering a user, carrying a name, contact details, an account number, the
 * password twice, a credit card and an anonymous login. Its fields are public so callers can
 * assign them after the no-arg constructor, while the second constructor fills the profile fields
 * from a UserSession. supportAndroidSmsRetrieverApi is private, has no setter and starts true, so
 * every instance sends true.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.UserSession;

public class RegistrationRequest extends EndpointDependentRequest {
    @SerializedName("fullname")
    public String fullname;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("password")
    public String password;

    @SerializedName("confirmPassword")
    public String confirmPassword;

    @SerializedName("creditCard")
    public CreditCard creditCard;

    @SerializedName("anonymousUserLogin")
    public String anonymousUserLogin;

    @SerializedName("supportAndroidSmsRetrieverApi")
    private boolean supportAndroidSmsRetrieverApi = true;

    /**
     * Leaves every public field null for the caller to assign one by one.
     */
    public RegistrationRequest() {
    }

    /**
     * Copies the profile fields from the session and uses the one password for both password
     * fields. getAuthenticationInfo() must not be null. creditCard and anonymousUserLogin stay null.
     */
    public RegistrationRequest(UserSession userSession, String password) {
        this.fullname = userSession.getFullName();
        this.email = userSession.getEmail();
        this.phone = userSession.getPhone();
        this.accountNumber = userSession.getAuthenticationInfo().getAccountNumber();
        this.password = password;
        this.confirmPassword = password;
    }
}
