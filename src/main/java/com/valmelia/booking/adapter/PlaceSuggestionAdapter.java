/*
 * Shows place suggestions as title-and-description rows, with an optional footer row after the
 * last place. View type 1 marks the footer at index places.size() and type 0 marks every place
 * row. The footer exists only while footerLayoutRes is not -1, and setPlaces swaps the list and
 * refreshes.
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
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.ui.view.FooterAware;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class PlaceSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterAware {

    private List<? extends Place> places;
    /**
     * -1 means no footer row.
     */
    private int footerLayoutRes = -1;

    private LayoutInflater inflater;

    public PlaceSuggestionAdapter(List<? extends Place> places) {
        this(places, -1);
    }

    public PlaceSuggestionAdapter(List<? extends Place> places, int footerLayoutRes) {
        this.places = places;
        this.footerLayoutRes = footerLayoutRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        RecyclerView.ViewHolder viewHolder;

        // Type 1 is the footer; any other type gets the shared item_place layout.
        if (i == 1) {
            viewHolder = new FooterViewHolder(inflater.inflate(footerLayoutRes, viewGroup, false));
        } else {
            viewHolder = new SuggestionViewHolder(inflater.inflate(ViewIds.item_place, viewGroup, false));
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer holders are skipped, so i is used only as a place index.
        if (viewHolder instanceof SuggestionViewHolder) {
            ((SuggestionViewHolder) viewHolder).bind(places.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 places with a footer layout give 5 rows; without one, 4 rows.
        return places.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Index places.size() exists only when getItemCount counts a footer, so type 1 is never
        // returned for a place.
        if (places.size() == position) {
            return 1;
        }
        return 0;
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
        // A null list becomes empty, so the counts never see null.
        this.places = ObjectUtils.defaultIfNull(places, Collections.emptyList());
        notifyDataSetChanged();
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }


    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        /**
         * Kept so that a recycled row can return to its layout gravity after a blank title centred
         * the description.
         */
        private final int defaultDescriptionGravity;

        SuggestionViewHolder(View rootView) {
            super(rootView);

            titleView = (TextView) rootView.findViewById(ResourceIds.title);
            descriptionView = (TextView) rootView.findViewById(ResourceIds.description);
            defaultDescriptionGravity = descriptionView.getGravity();
        }

        private void bindTexts(String title, String description) {
            titleView.setText(title);
            descriptionView.setText(description);
            // When StringUtils.isBlank(title) is true, the title is hidden and the description fills the row,
            // centred vertically; otherwise the title shows and the description only wraps its
            // width.
            if (StringUtils.isBlank(title)) {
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

        void bind(Place place) {
            // All binding goes through bindTexts with the place's title and description.
            bindTexts(place.getTitle(), place.getDescription());
        }
    }
}
