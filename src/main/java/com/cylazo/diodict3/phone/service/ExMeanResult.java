package com.cylazo.diodict3.phone.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Carries a lookup result, a keyword and its meaning, as CharSequences across a Parcel. TextUtils
 * writes them and CHAR_SEQUENCE_CREATOR reads them, keeping supported text styling, and both sides
 * must keep the keyword-then-meaning order.
 */
public final class ExMeanResult implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming parcel flags are not passed on; 0 is used for both fields.
        TextUtils.writeToParcel(this.keyword, dest, 0);
        TextUtils.writeToParcel(this.meaning, dest, 0);
    }

    public static final Parcelable.Creator<ExMeanResult> CREATOR = new Parcelable.Creator<ExMeanResult>() {
        @Override
        public ExMeanResult[] newArray(int size) {
            return new ExMeanResult[size];
        }

        @Override
        public ExMeanResult createFromParcel(Parcel source) {
            return new ExMeanResult(source);
        }
    };

    private CharSequence keyword;

    private CharSequence meaning;

    public ExMeanResult() {
        this.keyword = null;
        this.meaning = null;
    }

    public ExMeanResult(CharSequence keyword, CharSequence meaning) {
        this.keyword = keyword;
        this.meaning = meaning;
    }

    public void setKeyword(CharSequence keyword) {
        this.keyword = keyword;
    }

    public void setMeaning(CharSequence meaning) {
        this.meaning = meaning;
    }

    public CharSequence getKeyword() {
        return this.keyword;
    }

    public CharSequence getMeaning() {
        return this.meaning;
    }

    private ExMeanResult(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Each createFromParcel call consumes one CharSequence, so swapping these two lines would swap
     * keyword and meaning.
     */
    private void readFromParcel(Parcel source) {
        this.keyword = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        this.meaning = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
    }    
    
    /**
     * Resets both fields to null, the same state the no-argument constructor leaves.
     */
    public void clearAll() {
        this.keyword = null;
        this.meaning = null;
    }
}
