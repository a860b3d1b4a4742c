package com.valmelia.booking.lib.utils;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.inject.Inject;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.model.PhoneNumber;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Countries with their dial codes and flags, and phone numbers split into country and local
 * number.
 */
public class SessionStore {

    private final Context context;

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    @Inject
    public SessionStore(Context context) {
        this.context = context;
    }

    /**
     * The English name without accents ("Aland Islands"), as the country list files its names
     * under the letters A to Z.
     */
    private Country createCountry(String regionCode) {
        String name = Normalizer.normalize(new Locale("", regionCode).getDisplayCountry(Locale.ENGLISH), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return new Country(name, "+" + phoneNumberUtil.getCountryCodeForRegion(regionCode), regionCode);
    }

    /**
     * Every country with a dial code, in no particular order; the list may be changed by the
     * caller.
     */
    public List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (String regionCode : phoneNumberUtil.getSupportedRegions()) {
            countries.add(createCountry(regionCode));
        }
        return countries;
    }

    /**
     * The country with this two-letter code, in any case; null for an unknown code.
     */
    public Country findCountry(String code) {
        if (code == null || !phoneNumberUtil.getSupportedRegions().contains(code.toUpperCase(Locale.ENGLISH))) {
            return null;
        }
        return createCountry(code.toUpperCase(Locale.ENGLISH));
    }

    /**
     * The drawable "country_flag_" plus the lower-case country code; 0 when the app has none.
     */
    public int getFlag(Country country) {
        return context.getResources().getIdentifier("country_flag_" + country.getLowerCaseCode(), "drawable", context.getPackageName());
    }

    /**
     * Splits an international number ("+44 7911 123456") into its country and local number. A
     * number that does not parse stays whole, with the device's country.
     */
    public PhoneNumber parsePhoneNumber(String phone) {
        try {
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsed = phoneNumberUtil.parse(phone, Locale.getDefault().getCountry());
            String regionCode = phoneNumberUtil.getRegionCodeForNumber(parsed);
            if (regionCode != null && phoneNumberUtil.getSupportedRegions().contains(regionCode)) {
                return new PhoneNumber(phoneNumberUtil.getNationalSignificantNumber(parsed), createCountry(regionCode));
            }
        } catch (NumberParseException e) {
            // kept whole below
        }
        return new PhoneNumber(phone, findCountry(Locale.getDefault().getCountry()));
    }
}
