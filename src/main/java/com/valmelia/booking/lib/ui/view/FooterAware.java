package com.valmelia.booking.lib.ui.view;

/**
 * An adapter that can tell whether it shows a footer row after its items.
 */
public interface FooterAware {
    boolean hasFooter();
}
