/*
 * Carries a request to look up one dictionary entry's meaning across an Android Parcel: dictionary
 * type, keyword, entry id, display mode, a mask of FLAG_ bits, an offset and a flagged marker. The
 * no-argument constructor sets the defaults, and the other public constructors start from them
 * through this() before replacing type, keyword and entry id. CREATOR rebuilds instances only
 * through the private Parcel constructor, so writeToParcel and readFromParcel must keep the same
 * field order.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylazo.diodict.core.engine.EntryId;

public class ExMeanInfo implements Parcelable {

    private int dictType;

    private String keyword;

    private EntryId entryId;

    private int displayMode;

    private int mask;

    private int offset;

    private int flagged;

    public static final int FLAG_NONE 			= 0x00000000;
    /** 공통, 사전의 공통 항목인 스펠링 플래그 */
    public static final int FLAG_KEYWORD 		= 0x00000001;
    /** 공통, 사전의 공통 항목인 뜻 플래그 */
    public static final int FLAG_MEANING 		= 0x00000001;	// FLAG_KEYWORD와 같은 수치
    /** 발음 기호 플래그 */
    public static final int FLAG_PRONUNCIATION	= 0x00000002;
    /** 예문 플래그 */
    public static final int FLAG_EXAMPLE 		= 0x00000004;
    /** 파생어 플래그 */
    public static final int FLAG_SYNONYM 		= 0x00000008;
    /**
     * Combines the four text bits, 0x1|0x2|0x4|0x8 = 0x0F; the media bits from FLAG_IMAGE upward
     * lie outside it, so the default mask set in the constructor leaves them clear.
     */
    public static final int FLAG_ALL			= 0x0000000F;
    /** 이미지 플래그 */
    public static final int FLAG_IMAGE			= 0x00000010;
	/** 발음 플래그 */
    public static final int FLAG_SOUND			= 0x00000020;
    /** 첨부 플래그 */
    public static final int FLAG_EXTRA			= 0x00000040;
    /**
     * Equals 0x10|0x20|0x40 = 0x70, with no bit shared with FLAG_ALL.
     */
    public static final int FLAG_MEDIA_MASK		= FLAG_IMAGE | FLAG_SOUND | FLAG_EXTRA;

    // MEANING_SINGLE: 한 엔트리에 대한 뜻을 보여주는 모드, MEANING_MULTI: 여러 엔트리에 대한 뜻을 보여주는 모드
    public static final int MODE_DEFAULT 		= 0;
    public static final int MODE_SINGLE 		= 1;
    public static final int MODE_MULTI	 		= 2;
    public static final int MODE_RESERVED 		= 3;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null parcel writes nothing rather than throwing.
        if (dest != null) {
            dest.writeInt(this.dictType);
            dest.writeString(this.keyword);
            // The entry id is nested as a Parcelable; readFromParcel reads it back at the same
            // position using EntryId's class loader.
            dest.writeParcelable(this.entryId, flags);
            dest.writeInt(this.displayMode);
            dest.writeInt(this.mask);
            dest.writeInt(this.offset);
            dest.writeInt(this.flagged);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; with a null parcel every field keeps its
     * Java default of 0 or null, because the private constructor does not call this().
     */
    private void readFromParcel(Parcel source) {
        if (source != null) {
            this.dictType = source.readInt();
            this.keyword = source.readString();
            this.entryId = source.readParcelable(EntryId.class.getClassLoader());
            this.displayMode = source.readInt();
            this.mask = source.readInt();
            this.offset = source.readInt();
            this.flagged = source.readInt();
        }
    }

    public static final Parcelable.Creator<ExMeanInfo> CREATOR = new Parcelable.Creator<ExMeanInfo>() {
        @Override
        public ExMeanInfo[] newArray(int size) {
            return new ExMeanInfo[size];
        }

        @Override
        public ExMeanInfo createFromParcel(Parcel source) {
            return new ExMeanInfo(source);
        }
    };

    /**
     * Mask, display mode, offset and flag keep these values in the other public constructors,
     * which overwrite only type, keyword and entry id.
     */
    public ExMeanInfo() {
        this.dictType = -1;
        this.keyword = "";
        this.entryId = null;
        this.displayMode = MODE_SINGLE;
        this.mask = FLAG_ALL;
        this.offset = 0;
        this.flagged = 0;
    }

    /**
     * Wraps a bare suid into a three-int EntryId whose other two slots are zero.
     */
    public ExMeanInfo(int dictType, String keyword, int suid) {
        this();
        this.dictType = dictType;
        this.keyword = keyword;
        this.entryId = new EntryId(new int[] {suid, 0, 0});
    }

    public ExMeanInfo(int dictType, String keyword, EntryId entryId) {
        this();
        this.dictType = dictType;
        this.keyword = keyword;
        this.entryId = entryId;
    }

    /**
     * Unlike the constructors, leaves mask, display mode, offset and flag as they are.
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

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stored as 0 or 1 so it travels as a plain int in the parcel; isFlagged treats any nonzero
     * value as true.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged ? 1 : 0;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public int getDictType() {
        return this.dictType;
    }

    public String getKeyword() {
        return this.keyword;
    }

    /**
     * Returns 0 when no entry id is set, as after the no-argument constructor.
     */
    public int getSuid() {
        return (this.entryId != null) ? this.entryId.getSuid() : 0;
    }

    public EntryId getEntryId() {
    	return this.entryId;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    public int getMask() {
        return this.mask;
    }

    public int getOffset() {
        return this.offset;
    }

    public boolean isFlagged() {
        return (this.flagged != 0);
    }

    private ExMeanInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Sets the keyword to null, not to the empty string the no-argument constructor uses, so
     * getKeyword may return null afterwards.
     */
    public void clearKeyword() {
        this.keyword = null;
    }
}
