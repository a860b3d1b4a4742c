/*
 * Backs a country picker that has sticky A–Z headers, filters by name or dial code, and publishes
 * tapped countries through an Rx observable. setCountries sorts the input, tags each country with
 * the section for its initial letter in allItems, and then calls setFilter(null). setFilter
 * rebuilds visibleItems from allItems and redraws the list. With no filter, the selected country
 * is also pinned at the top without a header. While filtering, rows lose their headers and are
 * ordered by FilterComparator.
 */
package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.ui.view.ColorFilterTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<CountryListAdapter.HeaderViewHolder> {

    private static final char[] LETTERS = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Marks rows without a header; it is compared by reference, not by letter.
     */
    private static final SectionLetter NO_SECTION = new SectionLetter(' ');

    private ArrayList<ListItem> allItems = new ArrayList<>();
    private ArrayList<ListItem> visibleItems = new ArrayList<>();
    /**
     * Index 0 holds NO_SECTION and indexes 1 to 26 hold A to Z, 27 entries in all.
     */
    private final SectionLetter[] sections = new SectionLetter[LETTERS.length + 1];
    private Country selectedCountry;
    private String filter;
    /**
     * A BehaviorSubject, so a new subscriber at once gets the most recent selection.
     */
    private rx.subjects.BehaviorSubject<Country> selectionSubject = rx.subjects.BehaviorSubject.create();

    public CountryListAdapter() {
        sections[0] = NO_SECTION;
        for (int i = 1; i < sections.length; i++) {
            sections[i] = new SectionLetter(LETTERS[i - 1]);
        }
    }

    /**
     * While filtering, each item is rewrapped under NO_SECTION so no headers are drawn. allItems
     * keeps the real section.
     */
    private void addItem(ListItem item) {
        if (!isFiltering()) {
            visibleItems.add(item);
        } else {
            visibleItems.add(new ListItem(NO_SECTION, item.country));
        }
    }

    private void applyFilter() {
        // visibleItems is rebuilt from scratch on every call; allItems is never changed here.
        visibleItems.clear();
        for (ListItem item : allItems) {
            if (matchesFilter(item.country)) {
                addItem(item);
            }
        }

        if (isFiltering()) {
            // Sorting happens only while filtering. Otherwise the order from setCountries stays.
            Collections.sort(visibleItems, new FilterComparator(filter));
        }

        if (selectedCountry != null && !isFiltering()) {
            // The pinned row repeats the selected country, which also still appears under its
            // letter; both rows bind as selected.
            visibleItems.add(0, new ListItem(NO_SECTION, selectedCountry));
        }
    }

    /**
     * Scans all 27 sections. An initial that is not a space or an upper-case A–Z character throws
     * a RuntimeException, which reaches the caller of setCountries.
     */
    private SectionLetter sectionFor(Country item) {
        char letter = item.getInitial();
        for (SectionLetter section : sections) {
            if (section.letter == letter) {
                return section;
            }
        }

        throw new RuntimeException("Unknown section");
    }

    @Override
    public long getHeaderId(int position) {
        ListItem item = visibleItems.get(position);
        // The header id is the letter's char code, for example 'B' gives 66. NO_SECTION rows
        // return -1, which the sticky-headers library treats as having no header.
        return item.section != NO_SECTION ? item.section.letter : -1;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public rx.Observable<Country> selectionObservable() {
        return selectionSubject;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HeaderViewHolder(inflater.inflate(ViewIds.item_section_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            holder.bindHeader(visibleItems.get(position).section);
        }
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        final Country country = visibleItems.get(position).country;
        boolean selected = country.equals(selectedCountry);
        holder.bind(country, selected);
        // Taps on the country that is already selected are filtered out. selectedCountry is not
        // changed by a tap; a new selection takes effect only through setCountries.
        com.jakewharton.rxbinding.view.RxView.clicks(holder.itemView)
                .filter(ignoredVoid -> matchesSelection(country, ignoredVoid))
                .subscribe(ignoredVoid -> emitSelection(country, ignoredVoid));
    }

    /**
     * notEqual also accepts a null selectedCountry, so every country is tappable when nothing is
     * selected.
     */
    private Boolean matchesSelection(Country country, Void aVoid) {
        return ObjectUtils.notEqual(selectedCountry, country);
    }

    private void emitSelection(Country country, Void aVoid) {
        selectionSubject.onNext(country);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CountryViewHolder(inflater.inflate(ViewIds.item_country, parent, false));
    }

    /**
     * A null or blank filter turns filtering off, which brings back the headers and the pinned
     * selected row.
     */
    public void setFilter(String filter) {
        this.filter = filter;
        applyFilter();
        notifyDataSetChanged();
    }

    private boolean isFiltering() {
        return StringUtils.isNotBlank(filter);
    }

    private boolean matchesFilter(Country country) {
        if (!isFiltering()) {
            return true;
        }

        // Names match as a case-insensitive substring in the default locale. Dial codes are
        // compared in compact form against StringUtils.deleteWhitespace(filter).
        return country.getName().toLowerCase().contains(filter.toLowerCase())
                || country.getCompactDialCode().contains(StringUtils.deleteWhitespace(filter));
    }

    /**
     * Sorts the caller's list in place with Country's natural order, then clears any filter
     * through setFilter(null).
     */
    public void setCountries(List<Country> countries, Country selected) {
        selectedCountry = selected;
        Collections.sort(countries);
        allItems.clear();
        for (Country country : countries) {
            SectionLetter section = sectionFor(country);
            allItems.add(new ListItem(section, country));
        }

        setFilter(null);
    }

    private static class ListItem {
        private SectionLetter section;
        private Country country;

        ListItem(SectionLetter section, Country country) {
            this.section = section;
            this.country = country;
        }
    }

    private static class FilterComparator implements Comparator<ListItem> {

        private String query;

        FilterComparator(String query) {
            this.query = query;
        }

        /**
         * The first word that starts with the query, ignoring case, ranks 10 minus its word index.
         * For the query "sou", "South Africa" ranks 10 and "Republic of South Sudan" ranks 8. A
         * name with no such word ranks 1.
         */
        private int matchRank(String name) {
            String[] words = StringUtils.split(name);
            for (int i = 0; i < words.length; i++) {
                if (words[i].toLowerCase().startsWith(query.toLowerCase())) {
                    return 10 - i;
                }
            }

            return 1;
        }

        @Override
        public int compare(ListItem l, ListItem r) {
            Country lhs = l.country;
            Country rhs = r.country;
            // When StringUtils.isNumeric(query) is false, names are ranked by match, with ties in natural Country
            // order. Otherwise rows are ordered by dial code.
            if (!StringUtils.isNumeric(query)) {
                int lhsR = matchRank(lhs.getName());
                int rhsR = matchRank(rhs.getName());
                if (lhsR > rhsR) {
                    return -1;
                } else if (rhsR > lhsR) {
                    return 1;
                }

                return lhs.compareTo(rhs);
            } else {
                // Dial code match
                String q = StringUtils.deleteWhitespace(query);
                // Earlier match positions come first: for the query "44", the code "44" (match at
                // 0) sorts before "1441" (match at 1). Equal positions fall back to the shorter
                // compact code, then to the dial code's string order.
                if (lhs.getCompactDialCode().indexOf(q) != rhs.getCompactDialCode().indexOf(q)) {
                    return lhs.getCompactDialCode().indexOf(q) <= rhs.getCompactDialCode().indexOf(q) ? -1 : 1;
                } else {
                    // order by length
                    if (lhs.getCompactDialCode().length() != rhs.getCompactDialCode().length()) {
                        return lhs.getCompactDialCode().length() <= rhs.getCompactDialCode().length() ? -1 : 1;
                    } else {
                        return lhs.getDialCode().compareTo(rhs.getDialCode());
                    }
                }
            }
        }
    }

    private static class SectionLetter {
        private char letter;

        SectionLetter(char letter) {
            this.letter = letter;
        }
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {

        private ImageView flagView;
        private TextView nameView;
        private TextView regionView;
        private ImageView checkView;

        CountryViewHolder(View parent) {
            super(parent);

            flagView = parent.findViewById(android.R.id.icon);
            nameView = parent.findViewById(ResourceIds.country_name);
            regionView = parent.findViewById(ResourceIds.dial_code);
            checkView = parent.findViewById(ResourceIds.check_mark);
        }

        /**
         * Finds the flag drawable by name at runtime as "country_flag_" plus the lower-case code.
         * getIdentifier returns 0 when no such drawable exists.
         */
        private int flagResourceId(Context context, Country country) {
            return context.getResources().getIdentifier("country_flag_" + country.getLowerCaseCode(), "drawable",
                    context.getPackageName());
        }

        void bind(Country country, boolean selected) {
            Context context = itemView.getContext();
            // Glide loads the flag drawable into the view, scaled with fitCenter and tinted with
            // the flag_tint colour.
            com.bumptech.glide.Glide.with(context)
                    .load(flagResourceId(context, country))
                    .fitCenter()
                    .transform(new ColorFilterTransformation(context, androidx.core.content.ContextCompat.getColor(context, ColorIds.flag_tint)))
                    .into(flagView);
            nameView.setText(country.getName());
            regionView.setText(country.getDialCode());

            // A selected row shows a check mark in place of the flag and is disabled, so it cannot
            // be tapped again.
            checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
            flagView.setVisibility(selected ? View.GONE : View.VISIBLE);
            itemView.setEnabled(!selected);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        HeaderViewHolder(View parent) {
            super(parent);
            titleView = parent.findViewById(ResourceIds.header_title);
        }

        /**
         * The header text is the section's single letter.
         */
        void bindHeader(SectionLetter section) {
            titleView.setText(String.valueOf(section.letter));
        }
    }
}
