package com.valmelia.booking.lib.model;

/**
 * An address whose alias follows the user's special addresses (favourites, meeting places).
 */
public interface AliasableAddress {
    int getAccountId();

    String getAddress();

    String getAlias();

    void setAlias(String alias);
}
