/*
 * Glide app module that lets Glide load images directly from Firebase Storage: it registers
 * FirebaseImageLoader to turn a StorageReference into an InputStream, so a StorageReference can be
 * passed to Glide as an image source.
 */
package com.valmelia.booking.lib.services

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.google.firebase.storage.StorageReference
import com.firebase.ui.storage.images.FirebaseImageLoader
import java.io.InputStream

class FirebaseGlideModule :AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Register a loader that streams Firebase storage references
        registry.append(
            StorageReference::class.java,
            InputStream::class.java,
            FirebaseImageLoader.Factory()
        )
    }

}
