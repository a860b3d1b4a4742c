package com.valmelia.booking.ids;

/**
 * Further resource identifiers, each named after its numeric value.
 */
public final class ResourceIdsExtra {
    /**
     * These three consecutive values all lie above every value in ResourceIds.
     */
    public static final int ID_2131296272 = 2131296272;
    public static final int ID_2131296273 = 2131296273;
    public static final int ID_2131296274 = 2131296274;
}
