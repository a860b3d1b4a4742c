// Not part of the Places SDK: the place list the Places SDK 2.x stand-in ships and answers from
// (see StandInPlacesClient). Public landmarks and transport hubs, with approximate coordinates and
// their ISO country codes.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

final class StandInPlaceList {

    static final class Entry {
        final String id;
        final String name;
        final String address;
        final double latitude;
        final double longitude;
        final String country;

        Entry(String id, String name, String address, double latitude, double longitude, String country) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.country = country;
        }

        /**
         * Sets all four fields, unlike StandInPlacesClient.withFields, which keeps only the
         * requested ones.
         */
        Place toPlace() {
            return Place.builder().setId(id).setName(name).setAddress(address)
                    .setLatLng(new LatLng(latitude, longitude)).build();
        }
    }

    /**
     * Every answer of StandInPlacesClient comes from this array, searched in order, not from
     * Google's Places service; the ids are local strings, so a place id obtained from the real
     * service finds nothing in fetchPlace.
     */
    static final Entry[] ENTRIES = {
            new Entry("standin-gb-01", "Heathrow Airport", "Longford, Hounslow TW6, UK", 51.4700, -0.4543, "GB"),
            new Entry("standin-gb-02", "Gatwick Airport", "Horley, Gatwick RH6 0NP, UK", 51.1537, -0.1821, "GB"),
            new Entry("standin-gb-03", "London City Airport", "Hartmann Rd, London E16 2PX, UK", 51.5048, 0.0495, "GB"),
            new Entry("standin-gb-04", "King's Cross Station", "Euston Rd, London N1 9AL, UK", 51.5308, -0.1238, "GB"),
            new Entry("standin-gb-05", "St Pancras International", "Euston Rd, London N1C 4QP, UK", 51.5319, -0.1263, "GB"),
            new Entry("standin-gb-06", "Victoria Station", "Victoria St, London SW1E 5ND, UK", 51.4952, -0.1441, "GB"),
            new Entry("standin-gb-07", "Paddington Station", "Praed St, London W2 1HQ, UK", 51.5154, -0.1755, "GB"),
            new Entry("standin-gb-08", "Waterloo Station", "Waterloo Rd, London SE1 8SW, UK", 51.5031, -0.1132, "GB"),
            new Entry("standin-gb-09", "Liverpool Street Station", "Liverpool St, London EC2M 7PY, UK", 51.5178, -0.0823, "GB"),
            new Entry("standin-gb-10", "British Museum", "Great Russell St, London WC1B 3DG, UK", 51.5194, -0.1270, "GB"),
            new Entry("standin-gb-11", "Tower of London", "London EC3N 4AB, UK", 51.5081, -0.0759, "GB"),
            new Entry("standin-gb-12", "Buckingham Palace", "London SW1A 1AA, UK", 51.5014, -0.1419, "GB"),
            new Entry("standin-gb-13", "Trafalgar Square", "London WC2N 5DN, UK", 51.5080, -0.1281, "GB"),
            new Entry("standin-gb-14", "Piccadilly Circus", "London W1J 9HS, UK", 51.5100, -0.1347, "GB"),
            new Entry("standin-gb-15", "Oxford Circus", "Oxford St, London W1B 3AG, UK", 51.5152, -0.1418, "GB"),
            new Entry("standin-gb-16", "Canary Wharf", "London E14 5AB, UK", 51.5054, -0.0235, "GB"),
            new Entry("standin-gb-17", "The O2", "Peninsula Square, London SE10 0DX, UK", 51.5030, 0.0032, "GB"),
            new Entry("standin-gb-18", "Wembley Stadium", "London HA9 0WS, UK", 51.5560, -0.2796, "GB"),
            new Entry("standin-gb-19", "Manchester Airport", "Manchester M90 1QX, UK", 53.3588, -2.2727, "GB"),
            new Entry("standin-gb-20", "Manchester Piccadilly Station", "Manchester M60 7RA, UK", 53.4774, -2.2309, "GB"),
            new Entry("standin-gb-21", "Birmingham New Street Station", "Birmingham B2 4QA, UK", 52.4778, -1.8990, "GB"),
            new Entry("standin-gb-22", "Edinburgh Waverley Station", "Edinburgh EH1 1BB, UK", 55.9520, -3.1899, "GB"),
            new Entry("standin-fr-01", "Gare du Nord", "18 Rue de Dunkerque, 75010 Paris, France", 48.8809, 2.3553, "FR"),
            new Entry("standin-fr-02", "Paris Charles de Gaulle Airport", "95700 Roissy-en-France, France", 49.0097, 2.5479, "FR"),
            new Entry("standin-de-01", "Berlin Hauptbahnhof", "Europaplatz 1, 10557 Berlin, Germany", 52.5251, 13.3694, "DE"),
            new Entry("standin-nl-01", "Schiphol Airport", "Evert van de Beekstraat 202, 1118 CP Schiphol, Netherlands", 52.3105, 4.7683, "NL"),
    };

    private StandInPlaceList() {
    }
}
