/*
 * Pairs a local number with its Country. toString gives the compact dial code followed by the
 * number, so "+1 264" and "5550100" yield "+12645550100". A null country throws.
 */
package com.valmelia.booking.lib.model;

public class PhoneNumber {

    private String phoneNumber;
    private Country country;

    public PhoneNumber(String phoneNumber, Country country) {
        this.phoneNumber = phoneNumber;
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return country.getCompactDialCode() + phoneNumber;
    }

}
