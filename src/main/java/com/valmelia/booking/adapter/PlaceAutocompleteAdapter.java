/*
 * Shows place search results with an optional trailing footer row. Each row's view type is chosen
 * from the Place subtype: plain places show a title and description, GooglePlace results show the
 * description only, and the footer uses its own layout. The footer exists only while
 * footerLayoutRes is not -1. setPlaces swaps the list and refreshes everything.
 */
package com.valmelia.booking.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.GooglePlace;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.ui.view.FooterAware;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterAware {

    private List<? extends Place> places;
    /**
     * -1 means no footer. Any other value is inflated as the footer row.
     */
    private int footerLayoutRes = -1;

    private LayoutInflater inflater;

    public PlaceAutocompleteAdapter(List<? extends Place> places) {
        this(places, -1);
    }

    public PlaceAutocompleteAdapter(List<? extends Place> places, int footerLayoutRes) {
        this.places = places;
        this.footerLayoutRes = footerLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, because getPlace at index places.size() would be out of
        // range.
        if (position == places.size() && footerLayoutRes != -1) {
            return 2;
        }
        // Type 1 is a GooglePlace, shown description-only; type 0 is any other place.
        return getPlace(position) instanceof GooglePlace ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        RecyclerView.ViewHolder viewHolder;

        switch (i) {
            case 0:
                viewHolder = new TitledPlaceViewHolder(inflater.inflate(ViewIds.item_place, viewGroup, false));
                break;
            case 1:
                viewHolder = new DescriptionViewHolder(inflater.inflate(ViewIds.item_place, viewGroup, false));
                break;
            // Any other type, which is only 2 (the footer), inflates footerLayoutRes; types 0 and
            // 1 both use item_place.
            default:
                viewHolder = new ActionViewHolder(inflater.inflate(footerLayoutRes, viewGroup, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer holders match neither branch and are left unbound, so i is used only as a valid
        // place index.
        if (viewHolder instanceof TitledPlaceViewHolder) {
            ((TitledPlaceViewHolder) viewHolder).bind(places.get(i));
        } else if (viewHolder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder) viewHolder).bind(places.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 places with a footer layout set give 4 rows.
        return places.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public boolean hasFooter() {
        return footerLayoutRes != -1;
    }

    public int getPlaceCount(){
        return places.size();
    }

    public Place getPlace(int position){
        return places.get(position);
    }

    public void setPlaces(List<? extends Place> places) {
        // A null list becomes empty, so getItemCount and getPlaceCount never see null here.
        this.places = ObjectUtils.defaultIfNull(places, Collections.emptyList());
        notifyDataSetChanged();
    }

    public void setFooterLayout(int footerLayout) {
        // Does not notify; the footer row appears or disappears on the next refresh of the list.
        footerLayoutRes = footerLayout;
    }

    private static class ActionViewHolder extends RecyclerView.ViewHolder {

        public ActionViewHolder(View itemView) {
            super(itemView);
        }


    }

    private class TitledPlaceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        /**
         * Captured at construction so that a recycled row can return to its layout gravity after a
         * blank-title row changed it.
         */
        int defaultDescriptionGravity;

        TitledPlaceViewHolder(View rootView) {
            super(rootView);

            titleView = (TextView) rootView.findViewById(ResourceIds.title);
            descriptionView = (TextView) rootView.findViewById(ResourceIds.description);
            defaultDescriptionGravity = descriptionView.getGravity();
        }

        void bind(Place place) {
            titleView.setText(place.getTitle());
            descriptionView.setText(place.getDescription());
            // When StringUtils.isBlank(title) is true, the title is hidden and the description fills the row,
            // centred vertically; otherwise the description only wraps its width.
            if (StringUtils.isBlank(place.getTitle())) {
                titleView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                descriptionView.setLayoutParams(params);
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                titleView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                descriptionView.setLayoutParams(params);
                descriptionView.setGravity(defaultDescriptionGravity);
            }
        }
    }

    private class DescriptionViewHolder  extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;

        DescriptionViewHolder(View rootView) {
            super(rootView);

            titleView = (TextView) rootView.findViewById(ResourceIds.title);
            descriptionView = (TextView) rootView.findViewById(ResourceIds.description);
        }

        /**
         * Only the description is set; the title text is left as it was and hidden.
         */
        void bind(Place place) {
            descriptionView.setText(place.getDescription());
            titleView.setVisibility(View.GONE);
        }
    }
}
