/*
 * Supplies the car marker bitmap for a map, preferring an image loaded from Firebase Storage and
 * falling back to a bundled drawable. The constructor starts the download on the io scheduler,
 * sized to the bundled drawable. Until the download succeeds, cachedBitmap is null: rotationFor
 * passes angles through unchanged and createIcon returns the bundled icon. After that, angles are
 * clamped and icons at 180 degrees or more are mirrored. configureMap is a separate static helper
 * that sets map padding and turns off the location and zoom controls.
 */
package com.valmelia.booking.ids.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.firebase.storage.StorageReference;
import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.DimenIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;

import rx.schedulers.Schedulers;

public class CarMarkerIcon {

    private Context context;
    private BookingPropertiesProvider propertiesProvider;
    private Bitmap cachedBitmap;

    @Inject
    public CarMarkerIcon(final Context context, BookingPropertiesProvider propertiesProvider, AppConfig appConfig) {
        this.context = context;
        this.propertiesProvider = propertiesProvider;

        StorageReference ref = com.google.firebase.storage.FirebaseStorage.getInstance()
                .getReference()
                .child(String.format("%1$s/%2$s", appConfig.getString("firebase_reference", ""), "carImage.png"));

        rx.Observable.fromCallable(() -> {
            Bitmap bitmap = CollectionUtils.drawableToBitmap(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.car_marker));
            // submit(...).get() blocks until Glide finishes, so it runs inside fromCallable on the
            // io scheduler. A failure is only logged, and the bundled icon stays in use.
            return com.bumptech.glide.Glide.with(context).asBitmap().load(ref).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).submit(bitmap.getWidth(), bitmap.getHeight()).get();
        }).subscribeOn(Schedulers.io()).subscribe(this::setCachedBitmap, RxErrorActions.errorLogger());
    }

    private static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Flips the bitmap horizontally around its centre; the centre uses integer division.
        matrix.postScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Bitmap loadBitmap() {
        return cachedBitmap != null ? cachedBitmap : CollectionUtils.drawableToBitmap(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.car_marker));
    }

    private void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    public static void configureMap(Context context, com.google.android.gms.maps.GoogleMap map) {
        map.setPadding(
                0,
                (int) context.getResources().getDimension(DimenIds.map_padding),
                0,
                (int) context.getResources().getDimension(DimenIds.map_padding));
        map.setMyLocationEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
    }

    public float rotationFor(Double angle) {
        // Only the downloaded icon is clamped. For example, with a minimum angle of 30, 200
        // becomes 210 and 90 stays 90.
        return cachedBitmap != null ? (float) clampAngle(angle, propertiesProvider.getCustomCarIconMinAngle()) : angle.floatValue();
    }

    public com.google.android.gms.maps.model.BitmapDescriptor createIcon(float angle) {
        // The loaded custom icon is mirrored for angles of 180 degrees and more
        Bitmap bitmap = !(angle < 180) && cachedBitmap != null ? mirror(loadBitmap()) : loadBitmap();
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Keeps the angle within [base, 180 - base] of its own half turn. Angles above 180 use an
     * offset of 180: with base 30, 200 gives min 210 and max 330, so 210 is returned. An angle of
     * exactly 180 uses offset 0 and is clamped to 150.
     */
    public static double clampAngle(double angle, double baseAngle) {
        double o = angle > 180 ? 180 : 0;
        double min = o + baseAngle;
        double max = o + 180 - baseAngle;
        return angle < min ? min : (angle > max ? max : angle);
    }
}
