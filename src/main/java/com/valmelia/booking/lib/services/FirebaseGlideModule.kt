package com.valmelia.booking.lib.services

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.n.a
import com.google.firebase.storage.StorageReference
import e.b.a.a.a.a.a_2
import java.io.InputStream

class FirebaseGlideModule :a() {
    /**
     * Glide calls this while it sets up, so the registration applies to every later
     * StorageReference load.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Register a loader that streams Firebase storage references
        registry.d(
            StorageReference::class.java,
            InputStream::class.java,
            a_2()
        )
    }

}
