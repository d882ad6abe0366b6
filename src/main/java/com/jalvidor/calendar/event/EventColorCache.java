package com.jalvidor.calendar.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event colours the calendar provider offers, per calendar account (name and type): each
 * account's palette of display colours, and for each display colour the value the provider gave
 * with it. Filled by CalendarColorsRepository from the provider's Colors rows, then sorted; it
 * travels with the event model, so it is Serializable.
 */
public class EventColorCache implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, ArrayList<Integer>> palettes = new LinkedHashMap<>();
    private final Map<String, Integer> keys = new HashMap<>();

    /** Adds a display colour to the account's palette, with the value the provider gave with it. */
    public void addColor(String accountName, String accountType, int displayColor, int colorKey) {
        final String account = accountName + "::" + accountType;
        ArrayList<Integer> palette = palettes.get(account);
        if (palette == null) {
            palette = new ArrayList<>();
            palettes.put(account, palette);
        }
        palette.add(displayColor);
        keys.put(account + "::" + displayColor, colorKey);
    }

    /** Sorts each account's palette with the given order. */
    public void sortColors(Comparator<Integer> comparator) {
        for (List<Integer> palette : palettes.values()) {
            Collections.sort(palette, comparator);
        }
    }
}
