package com.jalvidor.contacts.loader;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvidor.contacts.model.listdataitems.DataListCursor;
import com.jalvidor.contacts.provider.FastScrollingIndexCache;

import java.util.ArrayList;

/**
 * Utilities for supporting the {@link ContactListLoader}
 */
public class ContactListLoaderUtils {

    /**
     * Title used for blank entries and for second-source '#' entries.
     */
    private static final String EMPTY_TITLE = "";

    /**
     * Merges two address book index bundles (titles and counts) into a single one that
     * reflects both, and stores it on the given cursor.
     *
     * @param firstResultExtrasIn The index associated with the first type loaded.
     * @param secondResultExtrasIn The index associated with the second type loaded.
     * @param dataListCursor the newly-built aggregated {@link DataListCursor} that's to be paired
     *                       with the new, aggregate index.
     */
    public static void mergeIndexBundles(@NonNull Bundle firstResultExtrasIn, @NonNull Bundle secondResultExtrasIn,
                                         @NonNull DataListCursor dataListCursor) {
        Bundle firstResultExtras = firstResultExtrasIn;
        Bundle secondResultExtras = secondResultExtrasIn;

        // if either of our bundles is missing the expected keys, we skip this part
        if (hasIndexData(firstResultExtras) && hasIndexData(secondResultExtras)) {

            // Merging assumes each titles array is sorted by String.compareTo and has one count
            // per title at the same index.
            String[] originalTitles = getIndexTitles(firstResultExtras);
            int[] originalCounts = getIndexCounts(firstResultExtras);

            String[] newTitles = getIndexTitles(secondResultExtras);
            int[] newCounts = getIndexCounts(secondResultExtras);

            // titles.get(i) always pairs with counts.get(i); every add or insert touches both
            // lists.
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<Integer> counts = new ArrayList<>();

            // Blank titles met after the first real title are held back and appended at the end
            ArrayList<String> delayedTitles = new ArrayList<>();
            ArrayList<Integer> delayedCount = new ArrayList<>();
            // Stays false until '#' or two real titles are met. After that, blank titles go to the
            // end instead of staying in place.
            boolean delay = false;

            int firstListCursorIndex = 0;
            int secondListCursorIndex = 0;

            // A merge step as in merge sort. Example: first ["A","C"] with [2,1], second
            // ["#","B","C"] with [4,3,5], gives ["","A","B","C"] with [4,2,3,6].
            while (firstListCursorIndex < originalTitles.length || secondListCursorIndex < newTitles.length) {
                // Case for firstListCursorIndex being beyond the end of the array.
                if (firstListCursorIndex >= originalTitles.length) {
                    // Once the first side is exhausted, a second-side '#' still becomes a blank
                    // title at the front. Several of them would be inserted in reverse order.
                    String addTitle = newTitles[secondListCursorIndex];
                    if (addTitle != null && addTitle.equals("#")) {
                        titles.add(0, EMPTY_TITLE);
                        counts.add(0, newCounts[secondListCursorIndex]);
                        secondListCursorIndex++;
                        continue;
                    } else {
                        titles.add(addTitle);
                        counts.add(newCounts[secondListCursorIndex]);
                        secondListCursorIndex++;
                        continue;
                    }
                }

                // Case for secondListCursorIndex being beyond the end of the array.
                if (secondListCursorIndex >= newTitles.length) {
                    // Once the second side is exhausted, first-side titles are copied unchanged,
                    // including any '#'.
                    String addTitle = originalTitles[firstListCursorIndex];
                    titles.add(addTitle);
                    counts.add(originalCounts[firstListCursorIndex]);
                    firstListCursorIndex++;
                    continue;
                }

                String firstTitle = originalTitles[firstListCursorIndex];
                String secondTitle = newTitles[secondListCursorIndex];

                // Case for title at firstListCursorIndex being blank
                // Add this one to list, without incrementing the secondListCursor
                if (TextUtils.isEmpty(firstTitle)) {
                    // A blank title is kept in place before the first real title and appended at
                    // the end after it.
                    addTitleEntry(titles, counts, delayedTitles, delayedCount, delay, originalCounts[firstListCursorIndex]);
                    firstListCursorIndex++;
                    continue;
                }

                // Case for title at secondListCursorIndex being blank
                // Add this one to list, without incrementing the firstListCursor
                if (TextUtils.isEmpty(secondTitle)) {
                    addTitleEntry(titles, counts, delayedTitles, delayedCount, delay, newCounts[secondListCursorIndex]);
                    secondListCursorIndex++;
                    continue;
                }

                // At this point, we know both firstListCursorIndex and secondListCursorIndex titles are non-null and
                // nonblank.

                // Case for '#' title at secondListCursorIndex
                // Its count goes to a blank section at the beginning
                if (secondTitle.equals("#")) {
                    // Inserted at index 0, ahead of every title already added, with its count
                    // moved along with it.
                    titles.add(0, EMPTY_TITLE);
                    counts.add(0, newCounts[secondListCursorIndex]);
                    delay = true;
                    secondListCursorIndex++;
                    continue;
                }

                // Both titles are real ones, so further blank titles are delayed from now on
                delay = true;

                // compareTo is case-sensitive and uses UTF-16 order, so "B" sorts before "a".
                int comparison = firstTitle.compareTo(secondTitle);
                if (comparison < 0) {
                    // firstTitle is earlier in the alphabet than secondTitle,
                    // so we add it in, and don't increment the secondListCursorIndex
                    titles.add(firstTitle);
                    counts.add(originalCounts[firstListCursorIndex]);
                    firstListCursorIndex++;
                } else if (comparison == 0) {
                    // both titles are equivalent, so we add up the counts and increment both indexes by 1
                    titles.add(firstTitle);
                    // Equal titles share a section, and their counts add: "A" with 3 and "A" with
                    // 2 gives "A" with 5.
                    counts.add(originalCounts[firstListCursorIndex] + newCounts[secondListCursorIndex]);
                    firstListCursorIndex++;
                    secondListCursorIndex++;
                } else if (comparison > 0) {
                    // secondTitle is earlier in the alphabet than firstTitle,
                    // so we add it in, and don't increment the firstListCursorIndex
                    titles.add(secondTitle);
                    counts.add(newCounts[secondListCursorIndex]);
                    secondListCursorIndex++;
                }
            }

            // Blank titles held back during the merge go last, in the order they were met.
            appendPendingTitles(titles, counts, delayedTitles, delayedCount);

            // Finally, set the returned bundle extras to contain the new title/count bundle
            // so it can be used by whoever calls it.
            Bundle newBundle = FastScrollingIndexCache.buildIndexBundle(titles
                    .toArray(new String[0]), toIntArray(counts));
            dataListCursor.setIndexBundle(newBundle);
        }

        // Guarantees a bundle exists for the flag below, even when no merge happened and no index
        // was set before.
        if (dataListCursor.getIndexBundle() == null) {
            dataListCursor.setIndexBundle(new Bundle());
        }

        // If either bundle indicates deferred snippeting, pass it along
        boolean sorting = firstResultExtrasIn.getBoolean("deferred_snippeting")
                || secondResultExtrasIn.getBoolean("deferred_snippeting");
        dataListCursor.getIndexBundle().putBoolean("deferred_snippeting", sorting);
    }

    /**
     * First checks to see if delay should be used, then sets the appropriate array accordingly
     *
     * @param titles the ArrayList whose title values correspond to
     *               those contained in 'counts' at the same indices.
     *
     * @param counts the list of counts belonging to the titles at the same indices.
     *
     * @param delayedTitles the titles that will be appended later.
     *
     * @param delayedCount the counts that will be appended later.
     *
     * @param count the associated count of the title to be added
     */
    private static void addTitleEntry(ArrayList<String> titles, ArrayList<Integer> counts,
                                      ArrayList<String> delayedTitles, ArrayList<Integer> delayedCount, boolean delay, int count) {
        // With delay off the entry goes straight into place; with it on, it waits for
        // appendPendingTitles.
        if (!delay) {
            titles.add(EMPTY_TITLE);
            counts.add(count);
        } else {
            delayedTitles.add(EMPTY_TITLE);
            delayedCount.add(count);
        }
    }

    /**
     * Appends all of the delayed String / Integer pairs to the end of the 'titles' and 'counts'
     * Array Lists.
     *
     * @param titles the ArrayList whose title values correspond to
     *               those contained in 'counts' at the same indices.
     *
     * @param counts the list of counts belonging to the titles at the same indices.
     *
     * @param delayedTitles the titles to append.
     *
     * @param delayedCount the counts to append.
     *
     */
    private static void appendPendingTitles(ArrayList<String> titles, ArrayList<Integer> counts,
                                            ArrayList<String> delayedTitles, ArrayList<Integer> delayedCount) {
        for(int i = 0; i < delayedTitles.size(); i++) {
            titles.add(delayedTitles.get(i));
            counts.add(delayedCount.get(i));
        }
    }

    /**
     * Whether or not the deferred snippeting bundle key is available in the passed in
     * {@code exts} {@link Bundle}.
     *
     * @param exts the {@link Bundle} whose key existence is checked.
     * @return <code>true</code> if {@code exts} contains the desired key;
     *         <code>false</code> otherwise.
     */
    public static boolean hasDeferredSnippeting(Bundle exts) {
        // Checks only that the key is present, not its value.
        return exts.containsKey("deferred_snippeting");
    }

    /**
     * Converts the passed in {@link ArrayList<Integer>} to an int array and returns that.
     *
     * @param list the list of {@link Integer}s to cast to an int array.
     *
     * @return a new int[] containing the values from {@code list}
     */
    @NonNull
    public static int[] toIntArray(@NonNull ArrayList<Integer> list){

        int[] ret = new int[list.size()];
        for(int i = 0; i < list.size(); i++) {
            // Unboxing fails if the list holds a null.
            ret[i] = list.get(i);
        }
        return ret;

    }

    /**
     * Parses the passed-in {@link Bundle} and extracts the int array containing counts representing how many
     * items are associated with an index title
     *
     * @param indexBundle a {@link Bundle} containing a key value associated with the counts per index title
     *
     * @return an int array representing counts per index title
     */
    public static int[] getIndexCounts(@NonNull Bundle indexBundle) {
        // The same key string as the platform's ContactsContract address book index counts extra.
        // The result is null when the key is absent.
        return indexBundle.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
    }

    /**
     * Gets the titles of the address book index.
     *
     * @param indexBundle a {@link Bundle} containing a set of String values associated with various index titles
     *
     * @return a String[] containing the index titles.
     */
    public static String[] getIndexTitles(@NonNull Bundle indexBundle) {
        // The same key string as the platform's ContactsContract address book index titles extra.
        // The result is null when the key is absent.
        return indexBundle.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
    }

    /**
     * Determines whether or not the passed-in Bundle contains any index data
     *
     * @param indexBundle a {@link Bundle} which might contain index data
     *
     * @return whether or not the passed-in Bundle contains any index data
     */
    public static boolean hasIndexData(@NonNull Bundle indexBundle) {
        // mergeIndexBundles merges only when both keys are present in both bundles.
        return indexBundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES") &&
                indexBundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
    }
}
