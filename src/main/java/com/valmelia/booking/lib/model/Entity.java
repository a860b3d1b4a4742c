/*
 * Contract for model objects exposing local, remote and account identifiers.
 */
package com.valmelia.booking.lib.model;

public interface Entity {
    void setLocalId(long id);
    long getLocalId();
    Long getRemoteId();
    void setAccountId(int id);
    int getAccountId();
}
