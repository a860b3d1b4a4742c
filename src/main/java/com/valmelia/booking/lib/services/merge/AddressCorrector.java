package com.valmelia.booking.lib.services.merge;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.AliasableAddress;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Corrects booking stops with association to given address as well as alias fields of {@link com.valmelia.booking.lib.model.AliasableAddress AliasableAddress} instances
 */
public class AddressCorrector {

    /**
     * Each constructor fills only one of these fields. The provider constructor serves alias and
     * client ID correction, and the DAO constructor serves correctStops.
     */
    private MagentaBaseDao<BookingStop, Long> stopDao;
    private Map<String, SpecialAddress> specialAddresses;

    /**
     * Initializing constructor that relies on given special addresses provider
     */
    public AddressCorrector(SpecialAddressProvider provider) {
        specialAddresses = new HashMap<String, SpecialAddress>();
        // On a SQLException, whatever was appended before the failure is kept and the exception is
        // not rethrown.
        try {
            append(provider.getPersonalFavorites());
            for (List<SpecialAddress> addresses : provider.getMeetingPlaces().values()) {
                append(addresses);
            }
        } catch (SQLException e) {
            ApplicationLog.logWarningWithThrowable(AddressCorrector.class.getSimpleName(), "error", e);
        }
    }

    private AddressCorrector append(Collection<SpecialAddress> addresses) {
        for (SpecialAddress address : addresses) {
            // The first address for a given string wins. Later duplicates, including meeting
            // places that match personal favorites, are ignored.
            if (specialAddresses.get(address.getAddress()) == null) {
                specialAddresses.put(address.getAddress(), address);
            }
        }
        return this;
    }

    /**
     * Corrects alias field of collection of {@link com.valmelia.booking.lib.model.AliasableAddress AliasableAddress} instances
     */
    public void correctAliases(Collection<? extends AliasableAddress> addresses) {
        for (AliasableAddress address : addresses) {
            SpecialAddress special = specialAddresses.get(address.getAddress());
            if (special != null) {
                address.setAlias(special.getAlias());
            }
        }
    }

    /**
     * Corrects client address ID for stops with addresses that are among special addresses
     */
    public void correctClientAddressIDs(Collection<? extends BookingStop> stops) {
        for (BookingStop stop : stops) {
            // The ID is cleared first, so a stop whose address is no longer special loses a stale
            // ID.
            stop.setClientAddressId(null);
            SpecialAddress special = specialAddresses.get(stop.getAddress());
            if (special != null && special.getSpecialAddressType() == 1) {
                // Falls back to the remote ID when the client address ID is null.
                stop.setClientAddressId(special.getClientAddressId() != null ? special.getClientAddressId() : special.getRemoteId());
            }
        }
    }

    /**
     * Initialising constructor that relies on given stop dao
     */
    public AddressCorrector(MagentaBaseDao<BookingStop, Long> stopDao) {
        this.stopDao = stopDao;
    }

    /**
     * Corrects the alias field of booking stops that are associated with given address
     *
     * @return number of corrected stops
     */
    public int correctStops(AliasableAddress address) throws SQLException {
        // Thrown when this corrector was built with the provider constructor.
        if (stopDao == null) {
            throw new IllegalArgumentException();
        }
        String alias = address.getAlias();
        String addressString = address.getAddress();
        UpdateBuilder<BookingStop, Long> b = stopDao.updateBuilder();
        // Matches on address string and account ID, with values bound through SelectArg. update
        // returns the number of changed rows.
        b.updateColumnValue("alias", new SelectArg(alias))
                .where()
                .eq("address", new SelectArg(addressString))
                .and()
                .eq("account_id", new SelectArg(address.getAccountId()));
        return b.update();
    }

}
