/*
 * Tracks the state of a search, each status carrying a fixed integer code from 0 to 3 in
 * declaration order.
 */
package com.lanrilor.contentsdk.search.enums;

public enum SearchStatus {
    Started(0), InProgress(1), Completed(2), Stopped(3);

    private final int value;

        SearchStatus(int val) { this.value = val;}

        public int getValue() {
            return this.value;
        }
}
