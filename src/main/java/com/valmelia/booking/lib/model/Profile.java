package com.valmelia.booking.lib.model;

/**
 * The user's profiles. The code is persisted as the current profile and doubles as the account
 * id of stored rows; each profile keeps its details in preferences under its own prefix.
 */
public enum Profile {
    PRIVATE(1, "private"),
    BUSINESS(2, "business"),
    ANONYMOUS(3, "anonymous");

    private final int code;

    private final String propertyPrefix;

    Profile(int code, String propertyPrefix) {
        this.code = code;
        this.propertyPrefix = propertyPrefix;
    }

    public int code() {
        return code;
    }

    public boolean isPrivate() {
        return this == PRIVATE;
    }

    public String getPropertyPrefix() {
        return propertyPrefix;
    }

    public String getLoginKey() {
        return key("login");
    }

    public String getPasswordKey() {
        return key("password");
    }

    public String getAccountNumberKey() {
        return key("account_number");
    }

    public String getAccountNameKey() {
        return key("account_name");
    }

    public String getNameKey() {
        return key("name");
    }

    public String getEmailKey() {
        return key("email");
    }

    public String getPhoneKey() {
        return key("phone");
    }

    public String getUserIdKey() {
        return key("user_id");
    }

    public String getLoggedInKey() {
        return key("logged_in");
    }

    public String getDefaultMopKey() {
        return key("default_mop");
    }

    private String key(String name) {
        return propertyPrefix + "." + name;
    }
}
