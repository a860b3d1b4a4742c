// Replaces the GlideOptions class that Glide's annotation processor (glide compiler 4.11.0) would
// generate beside the app's AppGlideModule (FirebaseGlideModule). The processor cannot run here:
// that module is Kotlin and the other generated classes (GlideRequest, GlideRequests) are already
// in src. The app defines no GlideExtension, so the generated class adds nothing the app calls.
package com.valmelia.booking.lib.services;

import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
}
