/*
 * Holds sign-in data: login, password, account number, a Profile enum, the app version and a
 * verified flag. Gson maps the SerializedName fields, while profile and verified use JsonField.
 * Parceling writes the strings, the flag as an int and profile by enum name. CREATOR rebuilds the
 * object by constructing with the current app version and then overwriting every field, including
 * appVersion, from the Parcel.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.utils.json.JsonField;
import com.valmelia.booking.lib.utils.CommonUtils;
import com.valmelia.booking.lib.utils.StringUtilities;

public class LoginCredentials implements ModelMarker, Parcelable {

    @SerializedName("login")
    private String login;

    @SerializedName("password")
    private String password;

    @SerializedName("accountNumber")
    private String accountNumber;

    @JsonField
    private Profile profile;

    @SerializedName("appVersion")
    private String appVersion;

    @JsonField
    private boolean verified;

    /**
     * Sets only appVersion; login, password, accountNumber and profile stay null and verified
     * stays false.
     */
    public LoginCredentials(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * One-way: no method resets verified to false.
     */
    public void markVerified() {
        verified = true;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * True only when StringUtilities.isAnyEmpty reports neither login nor password as empty;
     * accountNumber is not checked.
     */
    public boolean hasCredentials() {
        return !StringUtilities.isAnyEmpty(login, password);
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of login, password, accountNumber, appVersion, the verified int, then the profile
     * name must match CREATOR's reads. A null profile is written as a null string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(password);
        dest.writeString(accountNumber);
        dest.writeString(appVersion);
        dest.writeInt(verified ? 1 : 0);
        dest.writeString(profile == null ? null : profile.name());
    }

    public static final Creator<LoginCredentials> CREATOR = new Creator<LoginCredentials>() {
        @Override
        public LoginCredentials createFromParcel(Parcel source) {
            // The version passed here is replaced a few lines below by the parceled appVersion, so
            // the parceled value wins even when it is null.
            LoginCredentials credentials = new LoginCredentials(AppConfig.getInstance().getVersionName());
            credentials.login = source.readString();
            credentials.password = source.readString();
            credentials.accountNumber = source.readString();
            credentials.appVersion = source.readString();
            credentials.verified = source.readInt() == 1;
            // Converts the stored enum name back through CommonUtils.parseEnum; the Parcel carries
            // the name, not the ordinal.
            credentials.profile = CommonUtils.parseEnum(Profile.class, source.readString());
            return credentials;
        }

        @Override
        public LoginCredentials[] newArray(int size) {
            return new LoginCredentials[size];
        }
    };

    /**
     * Chains to the single-argument constructor for appVersion, then fills the remaining fields.
     * verified starts false.
     */
    public LoginCredentials(String login, String password, String accountNumber, Profile profile, String appVersion) {
        this(appVersion);
        this.login = login;
        this.password = password;
        this.accountNumber = accountNumber;
        this.profile = profile;
    }
}
