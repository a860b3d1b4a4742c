/*
 * Shows a list of bookings in a RecyclerView, one row per booking, with pickup and drop-off
 * addresses, an optional flight number, the service name, a status line and a route icon picked by
 * stop count. The adapter owns the list and one formatter. onCreateViewHolder inflates every row
 * from the same layout, and onBindViewHolder passes the booking and the showFlightNumbers flag to
 * BookingViewHolder.bind. bind fills each view and calls back into the adapter's statusText for
 * the status line. setBookings replaces the whole list and redraws every row.
 */
package com.valmelia.booking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.PluralIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import java.util.List;

public class BookingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference; if the caller changes it later, it must call setBookings or
     * notify the adapter itself, or counts and rows go out of step.
     */
    private List<Booking> bookings;
    private final FormatUtilities formatter;
    private boolean showFlightNumbers;

    public BookingListAdapter(List<Booking> bookings) {
        this.bookings = bookings;
        // The formatter is fetched once from the factory singleton and shared by statusText and by
        // every view holder.
        formatter = FormatUtilitiesFactory.getInstance().getFormatUtilities();
    }

    /**
     * Returns an empty string when the status is null. ASAP bookings are described by their ETA,
     * built from the response time; scheduled bookings are described by their pickup time or
     * booking date. Any status the switch does not list throws IllegalArgumentException, so adding
     * a BookingStatus value without a case here crashes row binding.
     */
    private String statusText(Booking booking) {
        BookingStatus status = booking.getStatus();
        if (status == null) {
            return "";
        }

        // The ETA text is built before the switch, even for branches that don't use it. The same
        // int-cast response time both picks the plural form and fills the number, so the two
        // always agree.
        final String etaText = FormatUtilities.formatString(StringIds.eta_format, FormatUtilities.getQuantityString(PluralIds.minutes,
                (int) booking.getResponseTime(), (int) booking.getResponseTime()));
        if (booking.isAsap()) {
            switch (status) {
                case BOOKED:
                case ALLOCATED:
                    return etaText;
                case ON_ROUTE:
                    // ON_ROUTE combines the ETA with the on-route label through the
                    // status_with_suffix format.
                    return FormatUtilities.formatString(StringIds.status_with_suffix, etaText, FormatUtilities.getString(StringIds.on_route));
                case ARRIVED:
                case IN_PROGRESS:
                    return booking.getStatusString();
                case COMPLETED:
                    // Completed ASAP bookings show their booking date instead of an ETA, so
                    // getBookingDate() must not be null here.
                    return formatter.formatDateTime(booking.getBookingDate().toDate());
                case CANCELLED:
                case COA:
                    return formatter.formatStatus(booking.getStatus());
                default:
                    throw new IllegalArgumentException("unknown status");
            }
        } else {
            switch (status) {
                case BOOKED:
                case ALLOCATED:
                    // Booked or allocated scheduled bookings show the pickup time, which the
                    // formatter derives from the whole booking.
                    return formatter.formatPickupTime(booking);
                case ON_ROUTE:
                    return FormatUtilities.formatString(StringIds.status_with_suffix, formatter.formatDateTime(booking.getBookingDate().toDate()), FormatUtilities.getString(StringIds.on_route));
                case ARRIVED:
                case COMPLETED:
                    // Unlike the ASAP branch, ARRIVED on a scheduled booking shows the booking
                    // date rather than the status string.
                    return formatter.formatDateTime(booking.getBookingDate().toDate());
                case IN_PROGRESS:
                    return booking.getStatusString();
                case CANCELLED:
                case COA:
                    return formatter.formatStatus(booking.getStatus());
                default:
                    throw new IllegalArgumentException("unknown status");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count always follows the current list; a null list throws here.
        return bookings.size();
    }

    /**
     * Adapter positions map directly to list indexes because there are no header or footer rows.
     */
    public Booking getBooking(int position) {
        return bookings.get(position);
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
        // Rebinds every row without item animations, because no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates BookingViewHolder, so this check always passes here.
        if (holder instanceof BookingViewHolder) {
            BookingViewHolder vh = (BookingViewHolder) holder;
            vh.bind(bookings.get(position), showFlightNumbers);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ViewIds.item_booking, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so onCreateViewHolder ignores viewType.
        return 10;
    }

    /**
     * A non-static inner class, so bind can reach the adapter's formatter and statusText.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView pickupView;
        private final TextView dropoffView;
        private final TextView hoursView;
        private final TextView serviceView;
        private final TextView flightView;
        private final TextView statusView;

        /**
         * Child views are looked up once per holder, not on every bind.
         */
        BookingViewHolder(View parent) {
            super(parent);

            iconView = parent.findViewById(ResourceIds.booking_icon);
            pickupView = parent.findViewById(ResourceIds.pickup_address);
            dropoffView = parent.findViewById(ResourceIds.dropoff_address);
            hoursView = parent.findViewById(ResourceIds.hours);
            serviceView = parent.findViewById(ResourceIds.service_name);
            flightView = parent.findViewById(ResourceIds.flight_number);
            statusView = parent.findViewById(ResourceIds.status);
        }

        public void bind(final Booking booking, boolean showFlight) {
            pickupView.setText(booking.getFirstStopForBookingList().getFormattedAddress());

            // Holders are recycled, so the hours view is hidden first, and flight visibility is
            // set on both branches. Without this, a previous booking's hours or flight number
            // would stay visible.
            hoursView.setVisibility(View.GONE);
            String flightNumber = booking.getFlightNumber();
            if (showFlight && flightNumber != null) {
                flightView.setVisibility(View.VISIBLE);
                flightView.setText(flightNumber);
            } else {
                flightView.setVisibility(View.GONE);
            }

            // Drop-off precedence: the last drop's address, then the unknown-destination text,
            // then the directed-job hours. When a directed job also has a last drop, the hours go
            // into the separate hours view.
            if (booking.getLastDrop() != null) {
                dropoffView.setText(booking.getLastDrop().getFormattedAddress());
                if (booking.isDirectedJob()) {
                    hoursView.setVisibility(View.VISIBLE);
                    hoursView.setText(formatter.formatHours(booking.getHoursForDirectedJob()));
                }
            } else if (booking.isUnknownDestinationJob()) {
                // The value is passed to setText as a string resource id.
                dropoffView.setText(StringIds.unknown_destination);
            } else if (booking.isDirectedJob()) {
                dropoffView.setText(formatter.formatHours(booking.getHoursForDirectedJob()));
            }

            // Airport transfers hide the service name; every other booking shows it.
            if (booking.isAirportTransfer()) {
                serviceView.setVisibility(View.GONE);
            } else {
                serviceView.setVisibility(View.VISIBLE);
                serviceView.setText(booking.getServiceName());
            }

            statusView.setText(statusText(booking));

            int icon;
            // A single stop with an unknown destination uses the two-stop icon. Zero stops, or
            // more than five, fall to the many-stops icon.
            switch (booking.getStops().size()) {
                case 1:
                    icon = booking.isUnknownDestinationJob() ? DrawableIds.route_two_stops : DrawableIds.route_single_stop;
                    break;
                case 2:
                    icon = DrawableIds.route_two_stops;
                    break;
                case 3:
                    icon = DrawableIds.route_three_stops;
                    break;
                case 4:
                    icon = DrawableIds.route_four_stops;
                    break;
                case 5:
                    icon = DrawableIds.route_five_stops;
                    break;
                default:
                    icon = DrawableIds.route_many_stops;
                    break;
            }
            iconView.setImageResource(icon);
            // The icon is tinted with the active colour for active statuses and the inactive
            // colour otherwise; ContextCompat resolves the colour id.
            int color = BookingStatus.isActive(booking.getStatus()) ? ColorIds.active_booking : ColorIds.inactive_booking;
            iconView.setColorFilter(androidx.core.content.ContextCompat.getColor(itemView.getContext(), color));
        }
    }
}
