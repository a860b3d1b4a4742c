/*
 * A table row that inflates the parameter row layout into itself and fills its two text views with
 * one parameter's name and value.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.view;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.ServiceParameter;

public class ServiceParameterView extends TableRow {

    public ServiceParameterView(Context context, ServiceParameter parameter) {
        super(context);
        // Inflating with this row as the parent attaches the layout's views to the row, which lets
        // findViewById below find them.
        ServiceParameterView.inflate(context, ViewIds.service_parameter_row, this);

        TextView nameTextView = (TextView) findViewById(ResourceIds.name);
        TextView valueTextView = (TextView) findViewById(ResourceIds.value);

        nameTextView.setText(parameter.getName());
        valueTextView.setText(parameter.getValue());
    }
}
