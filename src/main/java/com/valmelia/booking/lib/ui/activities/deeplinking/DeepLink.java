package com.valmelia.booking.lib.ui.activities.deeplinking;

import android.net.Uri;

/**
 * A link the app was opened with, e.g. booking://register?success=true&accountNumber=…&login=….
 * The action is the link's host (or, for a link with no host, its first path segment); the
 * params are its query parameters.
 */
public class DeepLink {

    private final Uri uri;

    public DeepLink(Uri uri) {
        this.uri = uri;
    }

    /**
     * Never null: a link without an action gives an empty string, which no route matches.
     */
    public String getAction() {
        if (uri == null) {
            return "";
        }
        String host = uri.getHost();
        if (host != null && !host.isEmpty()) {
            return host;
        }
        return uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
    }

    /**
     * The query parameter of that name, decoded, or null when the link has none.
     */
    public String getParam(String name) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(name);
    }
}
