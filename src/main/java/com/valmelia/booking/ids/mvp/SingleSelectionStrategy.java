package com.valmelia.booking.ids.mvp;

import e.a.a.g_2;
import e.a.a.l.d.d_2;

import java.util.List;

public class SingleSelectionStrategy implements d_2 {

    @Override
    public <View extends g_2> void a(List<e.a.a.l.b<View>> selections, e.a.a.l.b<View> item) {
        // Selecting replaces whatever was selected before, so the list never holds more than one
        // item.
        selections.clear();
        selections.add(item);
    }

    @Override
    public <View extends g_2> void b(List<e.a.a.l.b<View>> selections, e.a.a.l.b<View> item) {
        selections.clear();
    }
}
