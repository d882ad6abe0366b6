package app.photo;

import android.os.Bundle;

/**
 * Makes the fast-scroll index extras of a contacts cursor: the section titles and the number of
 * rows in each, under the keys the contacts loaders read (ContactIndexMerger.getIndexTitles /
 * getIndexCounts, ContactListLoaderUtils).
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    /** A bundle holding the given section titles and their row counts. */
    public static Bundle createIndexBundle(String[] titles, int[] counts) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES", titles);
        bundle.putIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS", counts);
        return bundle;
    }
}
