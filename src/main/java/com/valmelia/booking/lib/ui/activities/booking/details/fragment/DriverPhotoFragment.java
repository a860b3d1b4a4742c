/*
 * Shows a driver photo full-screen from raw image bytes and goes back when the photo is tapped.
 * newInstance stores the bytes in the arguments under "photo", and onCreate reads them into
 * photoBytes. onViewCreated then decodes photoBytes into the ImageView. That order means the bytes
 * must come from newInstance before the view is created.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.utils.BundleBuilder;

public class DriverPhotoFragment extends BaseFragment {

    public static DriverPhotoFragment newInstance(byte[] photoBytes) {
        DriverPhotoFragment f = new DriverPhotoFragment();
        BundleBuilder args = new BundleBuilder();
        // This key must match the one read in onCreate.
        args.putByteArray("photo", photoBytes);
        f.setArguments(args.build().toBundle());
        return f;
    }

    private byte[] photoBytes;

    private void onBackClicked(View view) {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the fragment has no arguments, photoBytes stays null, and onViewCreated needs it to
        // be set.
        if (getArguments() != null) {
            photoBytes = getArguments().getByteArray("photo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ViewIds.fragment_driver_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView photo = (ImageView) view.findViewById(ResourceIds.photo);
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves the
        // ImageView without an image.
        photo.setImageBitmap(BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length));
        // A tap on the photo acts as a Back press on the host activity.
        photo.setOnClickListener(this::onBackClicked);
    }

}
