package com.valmelia.booking.lib.exception;

import com.valmelia.booking.lib.model.Reference;

import java.util.Set;

/**
 * References that fail validation; they are kept so the screen can mark them.
 */
public class ReferenceValidationException extends ValidationException {

    private final Set<Reference> references;

    public ReferenceValidationException(int code, Set<Reference> references) {
        this.references = references;
        codes.add(code);
    }

    public Set<Reference> getReferences() {
        return references;
    }
}
