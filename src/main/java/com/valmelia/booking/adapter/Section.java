/*
 * Value type that names a group of list entries by a numeric id and a label, with shared constants
 * for common groups and a mutable position. equals and hashCode use only id and label, so changing
 * the position never changes equality. AIRPORTS and STATIONS share id 0 and differ only by label.
 */
package com.valmelia.booking.adapter;

public class Section {

    public static final Section RECENT = new Section(-2, "recent");
    public static final Section FAVORITES = new Section(-1, "favorites");
    public static final Section AIRPORTS = new Section(0, "airports");
    public static final Section STATIONS = new Section(0, "stations");
    public static final Section ACCOUNT = new Section("account");

    private int id;
    private String label;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    /**
     * The public constructor always uses id 0, so new Section("account") equals ACCOUNT.
     */
    public Section(String label) {
        this(0, label);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Section.class != o.getClass()) {
            return false;
        }

        Section section = (Section) o;

        if (id != section.id) {
            return false;
        }
        return !(label != null ? !label.equals(section.label) : section.label != null);

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    private Section(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
