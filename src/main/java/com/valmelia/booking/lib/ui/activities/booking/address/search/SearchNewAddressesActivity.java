package com.valmelia.booking.lib.ui.activities.booking.address.search;

import android.content.Context;
import android.content.Intent;

/**
 * The address search opened to find a new (favourite) address, under the caller's title.
 */
public class SearchNewAddressesActivity extends SearchActivity {

    public static Intent intent(Context context, String title) {
        return new Intent(context, SearchNewAddressesActivity.class).putExtra(EXTRA_TITLE, title);
    }
}
