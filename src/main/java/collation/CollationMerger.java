/*
 * Finds the code points and strings whose collation mappings in one data object differ from those
 * in its base, passing each to a UnicodeSet. build stores the data as leftData and its base as
 * rightData, then feeds each mapping range to addRange, which compares CE32 values per code point
 * and falls back to mergeCollationElements for anything not self-contained. That method expands
 * prefix and contraction entries and merge-joins the sorted CharsTrie lists of both sides through
 * mergeStrings and mergeRanges, recursing on strings both share. The shared buffer (a reversed
 * prefix) and prefix (a suffix) frame every reported string, so callers set them before recursing
 * and clear them after.
 */
package collation;

import com.ibm.icu.impl.i1_2;
import com.ibm.icu.impl.q2_2;
import com.ibm.icu.impl.t3_2;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.CharsTrie;

public final class CollationMerger {

    public UnicodeSet set;
    /**
     * Holds the current prefix reversed; whatever is left in it is put in front of every later
     * report.
     */
    public StringBuilder buffer;
    /**
     * Suffix that addCodePoint appends after the code point; mergeRanges sets it only around its
     * recursive call.
     */
    public String prefix;
    /**
     * leftData and rightData stay null until build runs, so every comparing method depends on
     * build having been called.
     */
    public DepTypeE leftData;

    public DepTypeE rightData;

    public CollationMerger(final UnicodeSet set) {
        buffer = new StringBuilder();
        this.set = set;
    }

    /**
     * Copies buffer instead of appending to it, so the caller's prefix survives; with neither
     * prefix nor suffix the bare code point goes to set.L.
     */
    public final void addCodePoint(final int c) {
        if (buffer.length() != 0 || prefix != null) {
            final StringBuilder b = new StringBuilder(buffer);
            b.appendCodePoint(c);
            if (prefix != null) b.append(prefix);
            set.U(b);
        } else {
            set.L(c);
        }
    }

    public final void addSequence(final int ch, CharSequence data, int offset) {
        final CharsTrie.Iterator it = new CharsTrie(data, offset).iterator();
        while (it.hasNext()) {
            final CharSequence seq = it.next().chars;
            addPrefixedSequence(ch, seq);
        }
    }

    /**
     * Reports pfx reversed followed by prevCC, plus, when the final CE32 is a contraction, each
     * suffix in its trie; buffer is changed by appendCodePoint and cleared on exit.
     */
    public final void addContraction(DepTypeE data, CharSequence pfx, int prevCC, int ce) {
        setPrefix(pfx);
        if (AppType.isContractionCE32(ce = data.getFinalCE32(ce))) {
            final int idx = AppType.indexFromCE32(ce);
            addSequence(prevCC, data.contexts, idx + 2);
        }
        set.U(new StringBuilder(buffer.appendCodePoint(prevCC)));
        resetBuffer();
    }

    public final void addContractions(DepTypeE data, int ch, CharSequence data2, int offset2) {
        final CharsTrie.Iterator it = new CharsTrie(data2, offset2).iterator();
        while (it.hasNext()) {
            final CharsTrie.Entry entry = it.next();
            addContraction(data, entry.chars, ch, entry.value);
        }
    }

    public final void addPrefixedSequence(final int c, CharSequence pfx) {
        set.U(new StringBuilder(buffer).appendCodePoint(c).append(pfx));
    }

    public final void mergeCollationElements(int c, int leftCE, int rightCE) {
        // if both left and right have sequences, we have to merge those too
        if (AppType.isPrefixCE32(leftCE)) {
            // expand prefix list
            final int idx = AppType.indexFromCE32(leftCE);
            // Prefix entries are resolved before contraction entries, each CE32 being replaced by
            // the value found through getCE32FromContexts, so the tests at the end see the default
            // mappings.
            leftCE = leftData.getFinalCE32(leftData.getCE32FromContexts(idx));
            if (AppType.isPrefixCE32(rightCE)) {
                // expand
                final int idx2 = AppType.indexFromCE32(rightCE);
                rightCE = rightData.getFinalCE32(rightData.getCE32FromContexts(idx2));
                // and merge
                mergeStrings(c, leftData.contexts, idx + 2, rightData.contexts, idx2 + 2);
            } else {
                // Only the left side has prefixes, so each is reported through addContractions
                // with the left data.
                addContractions(leftData, c, leftData.contexts, idx + 2);
            }
        } else if (AppType.isPrefixCE32(rightCE)) {
            final int idx2 = AppType.indexFromCE32(rightCE);
            rightCE = rightData.getFinalCE32(rightData.getCE32FromContexts(idx2));
            addContractions(rightData, c, rightData.contexts, idx2 + 2);
        }
        if (AppType.isContractionCE32(leftCE)) {
            final int idx = AppType.indexFromCE32(leftCE);
            // When bit 0x0100 is set the CE32 becomes 1 instead of the looked-up value.
            if ((leftCE & 0x0100) != 0) {
                leftCE = 1;
            } else {
                leftCE = leftData.getFinalCE32(leftData.getCE32FromContexts(idx));
            }
            if (AppType.isContractionCE32(rightCE)) {
                final int idx2 = AppType.indexFromCE32(rightCE);
                if ((rightCE & 0x0100) != 0) {
                    rightCE = 1;
                } else {
                    rightCE = rightData.getFinalCE32(rightData.getCE32FromContexts(idx2));
                }
                mergeRanges(c, leftData.contexts, idx + 2, rightData.contexts, idx2 + 2);
            } else {
                addSequence(c, leftData.contexts, idx + 2);
            }
        } else if (AppType.isContractionCE32(rightCE)) {
            final int idx2 = AppType.indexFromCE32(rightCE);
            rightCE = rightData.getFinalCE32(rightData.getCE32FromContexts(idx2));
            addSequence(c, rightData.contexts, idx2 + 2);
        }
        // simple comparison
        int leftTag = -1;
        // Non-special values keep tag -1, so two plain values reach the final inequality test.
        if (AppType.isSpecialCE32(leftCE)) leftTag = AppType.tagFromCE32(leftCE);
        int rightTag = -1;
        if (AppType.isSpecialCE32(rightCE)) rightTag = AppType.tagFromCE32(rightCE);
        // a right-side mapping with tag 14 only matches a left long primary with the same primary weight
        if (rightTag == 14) {
            // Passing these checks does not end the method; the tag comparison below still runs.
            if (!AppType.isLongPrimaryCE32(leftCE)) {
                addCodePoint(c);
                return;
            }
            final int idx = AppType.indexFromCE32(rightCE);
            final long lCE = AppType.primaryFromOffsetData(c, rightData.ces[idx]);
            final long lPrimary = AppType.primaryFromLongPrimaryCE32(leftCE);
            if (lPrimary != lCE) {
                addCodePoint(c);
                return;
            }
        }
        if (leftTag != rightTag) {
            addCodePoint(c);
            return;
        }
        // Tag 5 compares equal-length runs of ce32s and tag 6 runs of ces; c is reported at the
        // first length or element mismatch.
        if (leftTag == 5) {
            final int length = AppType.lengthFromCE32(leftCE);
            if (length != AppType.lengthFromCE32(rightCE)) {
                addCodePoint(c);
                return;
            }
            final int leftIndex = AppType.indexFromCE32(leftCE);
            final int rightIndex = AppType.indexFromCE32(rightCE);
            for (int i = 0; i < length; i++) {
                if (leftData.ce32s[leftIndex + i] != rightData.ce32s[rightIndex + i]) {
                    addCodePoint(c);
                    return;
                }
            }
        } else if (leftTag == 6) {
            final int length = AppType.lengthFromCE32(leftCE);
            if (length != AppType.lengthFromCE32(rightCE)) {
                addCodePoint(c);
                return;
            }
            final int leftIndex = AppType.indexFromCE32(leftCE);
            final int rightIndex = AppType.indexFromCE32(rightCE);
            for (int i = 0; i < length; i++) {
                if (leftData.ces[leftIndex + i] != rightData.ces[rightIndex + i]) {
                    addCodePoint(c);
                    return;
                }
            }
        } else if (leftTag == 12) {
            // The chars filled in by i1_2.b_2.a are tested with set.b, and c is reported if any of
            // the two or three tests is true; otherwise c counts as unchanged.
            final StringBuilder jamos = new StringBuilder();
            final int length = i1_2.b_2.a(c, jamos);
            if (set.b(jamos.charAt(0))
                    || set.b(jamos.charAt(1))
                    || (length == 3 && set.b(jamos.charAt(2)))) {
                addCodePoint(c);
                return;
            }
        } else if (leftCE != rightCE) {
            addCodePoint(c);
        }
    }

    /**
     * Merge-joins two sorted suffix tries: a string on one side only is reported with c in front,
     * and a string on both sides becomes the prefix field while their values are compared
     * recursively.
     */
    public final void mergeRanges(int c, CharSequence r0, int r0Offset, CharSequence r1, int r1Offset) {
        CharsTrie.Iterator it1 = new CharsTrie(r0, r0Offset).iterator();
        CharsTrie.Iterator it2 = new CharsTrie(r1, r1Offset).iterator();
        String si1 = null, si2 = null;
        int cmp;
        CharsTrie.Entry o1 = null;
        CharsTrie.Entry o2 = null;
        // merge ranges from iterators
        for (; ; ) {
            if (si1 == null) {
                if (it1.hasNext()) {
                    o1 = it1.next();
                    si1 = o1.chars.toString();
                } else {
                    o1 = null;
                    // compareTo orders by UTF-16 code units, so this sentinel sorts after entries
                    // that begin below U+FFFF, letting the other iterator drain; the loop returns
                    // once both sides hold it.
                    si1 = "\uffff\uffff";
                }
            }
            if (si2 == null) {
                if (it2.hasNext()) {
                    o2 = it2.next();
                    si2 = o2.chars.toString();
                } else {
                    o2 = null;
                    si2 = "\uffff\uffff";
                }
            }
            if (t3_2.p0(si1, "\uffff\uffff") && t3_2.p0(si2, "\uffff\uffff")) {
                return;
            }
            cmp = si1.compareTo(si2);
            if (cmp < 0) {
                addPrefixedSequence(c, si1);
                si1 = null;
            } else if (cmp > 0) {
                addPrefixedSequence(c, si2);
                si2 = null;
            } else {
                prefix = si1;
                mergeCollationElements(c, o1.value, o2.value);
                // Clearing prefix keeps this suffix out of later reports.
                prefix = null;
                si1 = null;
                si2 = null;
            }
        }
    }

    /**
     * Same merge-join over two prefix tries with a one-unit sentinel: a one-sided prefix goes
     * through addContraction with that side's data, and a shared prefix is placed in buffer for
     * the recursive comparison.
     */
    public final void mergeStrings(
            int c, CharSequence leftTrie, int leftStart, CharSequence rightTrie, int rightStart) {
        final CharsTrie.Iterator it1 = new CharsTrie(leftTrie, leftStart).iterator();
        final CharsTrie.Iterator it2 = new CharsTrie(rightTrie, rightStart).iterator();
        String si1 = null;
        String si2 = null;
        CharsTrie.Entry o1 = null;
        CharsTrie.Entry o2 = null;
        // merge strings from iterators
        for (; ; ) {
            if (si1 == null) {
                if (it1.hasNext()) {
                    o1 = it1.next();
                    si1 = o1.chars.toString();
                } else {
                    o1 = null;
                    si1 = "\uffff";
                }
            }
            if (si2 == null) {
                if (it2.hasNext()) {
                    o2 = it2.next();
                    si2 = o2.chars.toString();
                } else {
                    o2 = null;
                    si2 = "\uffff";
                }
            }
            if (t3_2.p0(si1, "\uffff") && t3_2.p0(si2, "\uffff")) {
                return;
            }
            final int cmp = si1.compareTo(si2);
            if (cmp < 0) {
                addContraction(leftData, si1, c, o1.value);
                si1 = null;
            } else if (cmp > 0) {
                addContraction(rightData, si2, c, o2.value);
                si2 = null;
            } else {
                setPrefix(si1);
                mergeCollationElements(c, o1.value, o2.value);
                resetBuffer();
                si1 = null;
                si2 = null;
            }
        }
    }

    /**
     * A CE32 of 0xc0 is skipped; any other range is handed to merger, which build passes as this.
     */
    public final void addMapping(int from, int to, int ce, CollationMerger merger) {
        if (ce == 0xc0) return;
        merger.addRange(from, to, ce);
    }

    public void build(DepTypeE rData) {
        leftData = rData;
        rightData = rData.base;
        for (final q2_2.e_2 mapndx : rData.trie) {
            // Iteration stops at the first entry whose d is true; a, b and c are read as start,
            // end and CE32.
            if (mapndx.d) break;
            int start = mapndx.a;
            int end = mapndx.b;
            int ce = mapndx.c;
            addMapping(start, end, ce, this);
        }
    }

    public final void addRange(int start, int end, int ce) {
        // A special CE32 is first resolved through leftData.getIndirectCE32, and the range is
        // skipped when that yields 0xc0.
        if (AppType.isSpecialCE32(ce)) {
            ce = leftData.getIndirectCE32(ce);
            if (ce == 0xc0) return;
        }
        // Walks start to end inclusive and runs once for start even when start > end. Example:
        // start 0x41 and end 0x43 check three code points.
        do {
            int ice = rightData.getFinalCE32(rightData.getCE32(start));
            // Two self-contained values are compared directly and only start is reported; any
            // other pair goes through the full merge.
            if (AppType.isSelfContainedCE32(ce) && AppType.isSelfContainedCE32(ice)) {
                if (ce != ice) {
                    // yes, difference found
                    set.L(start);
                }
            } else {
                mergeCollationElements(start, ce, ice);
            }
        } while (++start <= end);
    }

    public final void resetBuffer() {
        buffer.setLength(0);
    }

    public final void setPrefix(CharSequence str) {
        buffer.setLength(0);
        // reverse keeps surrogate pairs in order, so "ab" becomes "ba" while a supplementary
        // character stays intact.
        buffer.append(str).reverse();
    }
}
