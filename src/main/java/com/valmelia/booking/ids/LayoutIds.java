/*
 * Exposes layout resource ids as constants.
 */
package com.valmelia.booking.ids;

public final class LayoutIds {
    /**
     * The constant names do not always match the layout names: this one points to
     * activity_full_screen_text, while activity_about keeps the resource name.
     */
    public static final int activityFullScreenText = R.layout.activity_full_screen_text;
    public static final int activityLoyaltyCardInfo = R.layout.activity_loyalty_card_info;
    public static final int activityPayByLoyaltyCard = R.layout.activity_pay_by_loyalty_card;
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_add_account = R.layout.activity_add_account;
    public static final int activity_rate = R.layout.activity_rate;
    public static final int activity_select_account_type = R.layout.activity_select_account_type;
    public static final int drawer_header = R.layout.drawer_header;
    public static final int toolbar_skip = R.layout.toolbar_skip;
}
