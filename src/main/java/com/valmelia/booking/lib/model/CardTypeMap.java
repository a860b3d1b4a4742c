/*
 * Final class with no fields or methods of its own.
 */
package com.valmelia.booking.lib.model;

public final class CardTypeMap {
}
