/*
 * Small working replacement for the chips library's shrunk helper h0_2 (package
 * com.android.ex.chips). Written from the tree's callers only: b(view) hands the field's addresses
 * as one comma-delimited string, the work the tree's RecipientAddresses.joinAddresses does.
 */
package com.android.ex.chips;

public final class h0_2 {

    private h0_2() {
    }

    public static String b(RecipientEditTextView view) {
        return RecipientAddressesKt.joinAddresses(view);
    }
}
