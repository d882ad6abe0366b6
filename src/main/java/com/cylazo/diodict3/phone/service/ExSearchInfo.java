/*
 * Carries a search request across a Parcel: dictionary type, keyword, an entry id and an int of
 * search flags. Instances are built either from a suid or empty, then filled through the setters.
 * CREATOR restores them through the private Parcel constructor, which depends on readFromParcel
 * mirroring writeToParcel field for field.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

public final class ExSearchInfo implements Parcelable {

    private int dictType;

    private String keyword;

    private EntryId entryId;

    private int searchFlags;
    
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ExSearchInfo> CREATOR = new Parcelable.Creator<ExSearchInfo>() {
		
		@Override
		public ExSearchInfo[] newArray(int size) {
			return new ExSearchInfo[size];
		}
		
		@Override
		public ExSearchInfo createFromParcel(Parcel source) {
			return new ExSearchInfo(source);
		}
	};
	
	/**
	 * Order must match writeToParcel: int, string, nested EntryId, int.
	 */
	private void readFromParcel(Parcel source) {
		this.dictType	= source.readInt();
		this.keyword	= source.readString();
		this.entryId	= source.readParcelable(EntryId.class.getClassLoader());
		this.searchFlags	= source.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.dictType);
		dest.writeString(this.keyword);
		dest.writeParcelable(this.entryId, flags);
		dest.writeInt(this.searchFlags);
	}
	
    // Searching mode
    public static final int MODE_NONE = 0;
    public static final int MODE_PREFIX = 1;
    public static final int MODE_EXACT = 2;

    /**
     * The suid becomes an EntryId of {suid, 0, 0}, and the search flags start at 0.
     */
    public ExSearchInfo(int dictType, String keyword, int suid) {
        this.dictType = dictType;
        this.keyword = keyword;
        this.entryId = new EntryId(new int[] {suid, 0, 0});

        this.searchFlags = 0;
    }

    /**
     * Unlike ExMeanInfo, the empty keyword here is null rather than an empty string.
     */
    public ExSearchInfo() {
        this.dictType = -1;
        this.keyword = null;
        this.entryId = null;

        this.searchFlags = 0;
    }

    private ExSearchInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Leaves searchFlags unchanged and replaces only type, keyword and entry id.
     */
    public void setWithSuid(int dictType, String keyword, int suid){
    	this.dictType = dictType;
    	this.keyword = keyword;
        this.entryId = new EntryId(new int[] {suid, 0, 0});
    }

    public void setWithEntryId(int dictType, String keyword, EntryId entryId) {
    	this.dictType = dictType;
    	this.keyword = keyword;
    	this.entryId = entryId;

    }

    public void setSearchFlags(int searchFlags) {
        this.searchFlags = searchFlags;
    }

    /** getter */

    public int getDictType() {
        return this.dictType;
    }

    public String getKeyword() {
        return this.keyword;
    }

    /**
     * Falls back to 0 when no entry id is set, as after the no-argument constructor.
     */
    public int getSuid() {
        return (this.entryId != null) ? this.entryId.getSuid() : 0;
    }

    public EntryId getEntryId() {
        return this.entryId;
    }

    public int getSearchFlags() {
        return this.searchFlags;
    }

    public void clearKeyword() {
        this.keyword = null;
    }
}
