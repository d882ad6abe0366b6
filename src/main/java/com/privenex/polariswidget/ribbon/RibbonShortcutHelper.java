/*
 * Keeps a process-wide static map from ribbon category to shortcut text. Entries live until
 * clearShortcutMap, and adding a category again replaces its earlier shortcut.
 */
package com.privenex.polariswidget.ribbon;

import java.util.HashMap;

import annotation.NonNullable;

class RibbonShortcutHelper {
    private static HashMap<String, String> mCategoryShortcutMap;

    static {
        mCategoryShortcutMap = new HashMap<>();
    }

    public static void addRibbonCategoryShortcut(@NonNullable String category, @NonNullable String shortcut) {
        mCategoryShortcutMap.put(category, shortcut);
    }

    public static void clearShortcutMap() {
        mCategoryShortcutMap.clear();
    }

    @NonNullable
    public static String getRibbonCategoryShortcut(@NonNullable String category) {
        String shortcut = mCategoryShortcutMap.get(category);
        if (shortcut == null) {
            // An unknown category yields "??", so callers never get null.
            shortcut = "??";
        }
        return shortcut;
    }
}
