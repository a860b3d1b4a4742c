/*
 * Extends the basic service page with a table that has one row per service parameter and a
 * progress indicator. Binding rebuilds the table from the service, and progress changes also
 * toggle the indicator on top of the base handling.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.LayoutRes;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.ServiceParameter;

public class FullServiceView extends ServiceView {

    private TableLayout parametersContainer;
    private final View progressView;

    public FullServiceView(Context context, @LayoutRes int layout) {
        super(context, layout);
        progressView = findViewById(ResourceIds.progress);
        parametersContainer = (TableLayout) findViewById(ResourceIds.parameters_container);
    }

    @Override
    public void bind(BookingService service, boolean active) {
        super.bind(service, active);
        // Cleared first so that rebinding a reused view to another service does not add its rows
        // after the old ones.
        parametersContainer.removeAllViews();
        for (ServiceParameter parameter : service.getServiceParameters()) {
            ServiceParameterView serviceParameterView = new ServiceParameterView(getContext(), parameter);
            // Each row fills the table's width and is as tall as its content.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parametersContainer.addView(serviceParameterView, layoutParams);
        }
    }

    @Override
    public void setProgress(boolean progress) {
        super.setProgress(progress);
        // The base call sets the visibility of the error and response-time views; this adds the
        // indicator, which is shown only while progress is true.
        progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
    }
}
