/*
 * Checks that MergeProcessor.merge brings the stored BookingService rows in line with the service
 * list the server sends at sign-in. Two rows, remote ids 1 and 9, are created and read into a
 * list. The server list comes from a loginRequest. merge then updates, inserts and deactivates
 * rows through the same BookingDatabaseHelper, and the DAO is queried by remote id afterwards.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.merge.MergeProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The stand-in server's answer merged with the stored rows through MergeProcessor. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MergeProcessorTest {

    @Rule
    public AppRule app = new AppRule();

    private BookingDatabaseHelper database;
    private WsClient client;

    @Before
    public void setUp() throws Exception {
        database = Injector.getInstance().inject(BookingDatabaseHelper.class);
        client = Injector.getInstance().inject(WsClient.class);
    }

    @Test
    public void servicesFromTheServerAreStoredAndTheOnesItNoLongerSendsTurnInactive() throws Exception {
        MagentaBaseDao<BookingService, Long> services = database.getDao(BookingService.class);
        services.create(BookingDatabaseTest.service(1, "Saloon (old name)"));
        services.create(BookingDatabaseTest.service(9, "Minibus"));
        // The list is read before the merge, so it holds the rows as stored, which merge compares
        // with the server list.
        List<BookingService> stored = services.queryForAll();

        // the answer of everything/get to the sign-in of the private seed account
        List<BookingService> fromServer = client.loginRequest(new LoginCredentials("anna@example.com", "secret1", null,
                Profile.PRIVATE, AppConfig.getInstance().getVersionName()), false).getAllServices();

        // The merge writes through the helper it is built with, so the DAO queries below see its
        // result.
        int code = new MergeProcessor(database).merge(BookingService.class, stored, fromServer);

        // 2: the services changed
        assertEquals(2, code);
        BookingService saloon = services.queryByRemote(1L);
        assertEquals("Saloon", saloon.getName());
        // The test takes stored.get(0) to be the row created for remote id 1. The matching local
        // id shows that the row was renamed in place, not replaced.
        assertEquals(stored.get(0).getLocalId(), saloon.getLocalId());
        assertTrue(saloon.isActive());
        assertNotNull(services.queryByRemote(2L));
        assertTrue(services.queryByRemote(2L).isActive());
        assertFalse(services.queryByRemote(9L).isActive());
        // Every server service has a row, and row 9 is kept as inactive rather than deleted, hence
        // one more: a server list of 3 services gives 4 rows.
        assertEquals(fromServer.size() + 1, services.queryForAll().size());
    }
}
