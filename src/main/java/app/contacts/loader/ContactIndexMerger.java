package app.contacts.loader;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import contactlist.EmailListCursor;

import supportannotations.NonNull;

import app.photo.BundleFactory;

/**
 * Merges address-book index extras (section titles and per-section counts) from two sources into
 * one index.
 */
public class ContactIndexMerger {

    public static final String EMPTY_SECTION_TITLE = "";

    /**
     * A utility function to merge sections with index
     * @param managedCursorBundle a bundle corresponding to the first cursor/loader in order the merge to take effect
     * @param unManagedCursorBundle a bundle corresponding to the second cursor/loader in order the merge to take effect
     * @param outCursor the final cursor. At the end of this function, we make sure that the bundle corresponding to the cursor is present,
     *            after adding the extras received from the merger function.
     */
    public static void mergeIndexedCursors(@NonNull Bundle managedCursorBundle, @NonNull Bundle unManagedCursorBundle, @NonNull EmailListCursor outCursor) {
        //2 arrays to store the merged sections
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<Integer> counts = new ArrayList<>();

        //Store empty section separately and add it in the end
        final ArrayList<String> nullSection = new ArrayList<>();
        final ArrayList<Integer> nullCount = new ArrayList<>();

        boolean nonNullSectionAdded = false;
        Bundle mergedIndices;


        // Runs only when both bundles carry titles and counts. Otherwise only the extras bundle
        // and the snippeting flag are set.
        if (hasIndexExtras(managedCursorBundle) && hasIndexExtras(unManagedCursorBundle)) {
            final String[] firstIndices = getIndexTitles(managedCursorBundle);
            final int[] firstCategoryIndices = getIndexCounts(managedCursorBundle);
            final String[] secondIndices = getIndexTitles(unManagedCursorBundle);
            final int[] secondCategoryIndices = getIndexCounts(unManagedCursorBundle);

            //Follows merge algorithm
            int firstIter = 0;
            int secondIter = 0;
            // Two-pointer merge that assumes both title arrays are in String.compareTo order, with
            // equal titles having their counts summed. Example: first ["A","C"] [2,1] and second
            // ["A","B"] [3,4] give ["A","B","C"] [5,4,1].
            while (firstIter < firstIndices.length || secondIter < secondIndices.length)
            {
                // Once the first array is used up, a "#" from the second still moves to the front
                // as an empty title.
                if (firstIter >= firstIndices.length) {
                    //A "#" section goes to the front with an empty title
                    if (secondIndices[secondIter] != null && secondIndices[secondIter].equals("#")) {
                        titles.add(0, EMPTY_SECTION_TITLE);
                        counts.add(0, secondCategoryIndices[secondIter]);
                    } else {
                        titles.add(secondIndices[secondIter]);
                        counts.add(secondCategoryIndices[secondIter]);
                    }
                    secondIter++;
                } else if (secondIter >= secondIndices.length) {
                    // Remaining first titles are copied as-is; "#" and empty titles are not
                    // special here.
                    titles.add(firstIndices[firstIter]);
                    counts.add(firstCategoryIndices[firstIter]);
                    firstIter++;
                } else {
                    final String firstIndex1 = firstIndices[firstIter];
                    final String secondIndex1 = secondIndices[secondIter];
                    // An empty title seen before any titled section is added in place; after one,
                    // it is kept for the end. The exhaustion branches never set
                    // nonNullSectionAdded.
                    if (TextUtils.isEmpty(firstIndex1)) {
                        //Empty titles are added up front or kept for the end
                        appendSectionCount(titles, counts, nullSection, nullCount, nonNullSectionAdded, firstCategoryIndices[firstIter]);
                        firstIter++;
                    } else if (TextUtils.isEmpty(secondIndex1)) {
                        appendSectionCount(titles, counts, nullSection, nullCount, nonNullSectionAdded, secondCategoryIndices[secondIter]);
                        secondIter++;
                    } else if (secondIndex1.equals("#")) {
                        //A "#" section goes to the front with an empty title
                        titles.add(0, EMPTY_SECTION_TITLE);
                        counts.add(0, secondCategoryIndices[secondIter]);
                        secondIter++;
                        nonNullSectionAdded = true;
                    } else {
                        int compare = firstIndex1.compareTo(secondIndex1);
                        if (compare < 0) {
                            titles.add(firstIndex1);
                            counts.add(firstCategoryIndices[firstIter]);
                            firstIter++;
                            nonNullSectionAdded = true;
                        } else if (compare == 0) {
                            titles.add(firstIndex1);
                            counts.add(firstCategoryIndices[firstIter] + secondCategoryIndices[secondIter]);
                            firstIter++;
                            secondIter++;
                            nonNullSectionAdded = true;
                        } else if (compare > 0) {
                            titles.add(secondIndex1);
                            counts.add(secondCategoryIndices[secondIter]);
                            secondIter++;
                            nonNullSectionAdded = true;
                        }
                    }
                }

            }
            // Deferred empty sections go after all titled ones.
            appendSections(titles, counts, nullSection, nullCount);
            //Merged bundle
            mergedIndices = BundleFactory.createIndexBundle(titles.toArray(new String[0]), toIntArray(counts));
            outCursor.setExtrasBundle(mergedIndices);
        }
        // The output always ends with a non-null extras bundle.
        if (outCursor.getExtrasBundle() == null) {
            Bundle mergedRestriction = new Bundle();
            outCursor.setExtrasBundle(mergedRestriction);
        }

        // True if either source says true. A missing key reads as false.
        boolean snippetingStatus = managedCursorBundle.getBoolean("deferred_snippeting")
                || unManagedCursorBundle.getBoolean("deferred_snippeting");
        outCursor.getExtrasBundle().putBoolean("deferred_snippeting", snippetingStatus);
        return;
    }

    /**
     * Adds an empty section title with the given count: directly while no titled section was added yet,
     * otherwise to the empty sections that are appended at the end.
     * @param combinedSections
     * @param combinedCounts
     * @param lastNullSections
     * @param lastNullCounts
     * @param isNonNullDataAdded
     * @param count
     */
    public static void appendSectionCount(ArrayList<String> combinedSections, ArrayList<Integer> combinedCounts,
                                             ArrayList<String> lastNullSections, ArrayList<Integer> lastNullCounts,
                                             boolean isNonNullDataAdded, int count) {
        // Both lists grow together, so titles and counts stay index-aligned.
        if (!isNonNullDataAdded) {
            combinedSections.add(EMPTY_SECTION_TITLE);
            combinedCounts.add(count);
        } else {
            lastNullSections.add(EMPTY_SECTION_TITLE);
            lastNullCounts.add(count);
        }
    }

    /**
     * Appends the given sections and counts to the output lists.
     * @param outSections
     * @param outCounts
     * @param inSections
     * @param inCounts
     */
    public static void appendSections(ArrayList<String> outSections, ArrayList<Integer> outCounts,
                                       ArrayList<String> inSections, ArrayList<Integer> inCounts) {
        // Assumes inCounts is at least as long as inSections.
        for (int i = 0; i < inSections.size(); i++) {
            outSections.add(inSections.get(i));
            outCounts.add(inCounts.get(i));
        }
    }

    @NonNull
    public static int[] toIntArray(@NonNull final ArrayList<Integer> integerArrayList) {
        int[] counts = new int[integerArrayList.size()];
        for (int i = 0; i < integerArrayList.size(); i++) {
            // Unboxing throws on a null element.
            counts[i] = integerArrayList.get(i);
        }
        return counts;
    }

    public static boolean hasDeferredSnippeting(Bundle bundle) {
        return bundle.containsKey("deferred_snippeting");
    }

    public static boolean hasIndexExtras(@NonNull final Bundle bundle) {
        // Both keys are required; titles alone do not count as an index.
        return (bundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES") &&
                bundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS"));
    }

    public static String[] getIndexTitles(@NonNull final Bundle bundle) {
        return bundle.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
    }

    public static int[] getIndexCounts(@NonNull final Bundle bundle) {
        return bundle.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
    }

}
