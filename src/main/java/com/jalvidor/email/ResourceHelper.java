/*
 * Loads the account color palette from resources once into a process-wide singleton, then maps
 * each account id to a color by cycling through the palette.
 */
package com.jalvidor.email;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource helper class to process requests for resource specific functionality
 *
 */
public class ResourceHelper {

    private final int[] accountColors;

    private static ResourceHelper sInstance;

    private ResourceHelper(@NonNull Context appContext) {
        accountColors = appContext.getResources().getIntArray(R.array.account_colors);
    }

    /**
     * Only the first caller's context is used to read the palette.
     */
    public static synchronized ResourceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceHelper(context);
        }
        return sInstance;
    }

    public int getColorForAccount(long accountId) {
        return accountColors[indexForAccount(accountId)];
    }

    public int[] getAccountColors() {
        // Returns the cached array itself, so a caller that writes into it changes the colors for
        // every user of the helper.
        return accountColors;
    }

    public List<Integer> getAccountColorList() {
        final List<Integer> colorList = new ArrayList<>(accountColors.length);
        for (final int color : accountColors) {
            colorList.add(color);
        }
        return colorList;
    }

    int indexForAccount(long accountId) {
        // Example with 5 colors: account 1 maps to 0, 6 to 0 and 7 to 1, and account 0 maps to
        // abs(-1) = 1. An empty palette makes the modulo throw ArithmeticException.
        return Math.abs((int) ((accountId - 1) % accountColors.length));
    }
}
