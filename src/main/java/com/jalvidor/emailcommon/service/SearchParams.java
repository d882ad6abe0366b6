package com.jalvidor.emailcommon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject;
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchPeriod;

import java.util.Date;

/**
 * What a server search asks for: the text, the mailbox to search (or -1 for all), the page
 * (offset and limit), an optional date range, and whether to search the sub-folders too.
 */
public class SearchParams implements Parcelable {

    public static final int DEFAULT_LIMIT = 10;
    public static final int DEFAULT_OFFSET = 0;
    /** Search all mailboxes. */
    public static final long ALL_MAILBOXES = -1;

    /** The mailbox to search, or {@link #ALL_MAILBOXES}. */
    public final long mailboxId;
    /** The text to search for. */
    public final String filter;
    /** Whether to search the sub-folders of the mailbox too. */
    public boolean deepTraversal;
    public int limit = DEFAULT_LIMIT;
    public int offset = DEFAULT_OFFSET;
    /** The first day of the range, or null. */
    public Date startDate;
    /** The last day of the range, or null. */
    public Date endDate;
    // The advanced-search fields: nothing in the tree sets them, so each holds its default and the
    // callers' default branches run (not parcelled, not compared).
    public AdvancedSearchObject advancedSearch;
    public int searchMode;
    public int filterType;
    public AdvancedSearchObject mAdvancedFilters = new AdvancedSearchObject(
            null, null, null, null, false, false, false, AdvancedSearchPeriod.ALL_TIME, 0L);

    /** The EWS search reads the page size under this name (its item count per request). */
    public int getFolderScope() {
        return limit;
    }

    public SearchParams(long mailboxId, String filter) {
        this.mailboxId = mailboxId;
        this.filter = filter;
    }

    public SearchParams(long mailboxId, String filter, Date startDate, Date endDate) {
        this(mailboxId, filter);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private SearchParams(Parcel in) {
        mailboxId = in.readLong();
        filter = in.readString();
        deepTraversal = in.readInt() != 0;
        limit = in.readInt();
        offset = in.readInt();
        long start = in.readLong();
        startDate = start == -1 ? null : new Date(start);
        long end = in.readLong();
        endDate = end == -1 ? null : new Date(end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchParams)) {
            return false;
        }
        SearchParams other = (SearchParams) o;
        return mailboxId == other.mailboxId && deepTraversal == other.deepTraversal
                && limit == other.limit && offset == other.offset
                && java.util.Objects.equals(filter, other.filter)
                && java.util.Objects.equals(startDate, other.startDate)
                && java.util.Objects.equals(endDate, other.endDate);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(mailboxId, filter, deepTraversal, limit, offset, startDate, endDate);
    }

    @Override
    public String toString() {
        // The search text is personal data and stays out of logs.
        return "[SearchParams mailbox=" + mailboxId + " offset=" + offset + " limit=" + limit + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mailboxId);
        dest.writeString(filter);
        dest.writeInt(deepTraversal ? 1 : 0);
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
