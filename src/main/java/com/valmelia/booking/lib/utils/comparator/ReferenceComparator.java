/*
 * Sorts references alphabetically by type name, ignoring case; a missing type or name sorts as the
 * empty string, ahead of any non-empty name.
 */
package com.valmelia.booking.lib.utils.comparator;

import com.valmelia.booking.lib.model.Reference;

import org.apache.commons.lang3.StringUtils;

import java.util.Comparator;

/**
 * Orders references by the name of their type, ignoring case.
 */
public class ReferenceComparator implements Comparator<Reference> {

    private static String typeName(Reference reference) {
        return reference.getReferenceType() != null ? StringUtils.defaultString(reference.getReferenceType().getName()) : "";
    }

    @Override
    public int compare(Reference first, Reference second) {
        return typeName(first).compareToIgnoreCase(typeName(second));
    }
}
