package com.jalvidor.unified.providers;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.prefs.HashUtils;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Represents the IRM information we have about a message.
 */
public class MessageIRMInfo implements Parcelable {

    public String templateId;
    public String templateName;
    public String templateDescription;
    public String contentOwner;
    public String contentExpiryDate;

    public boolean rmOwner;
    public boolean printAllowed;
    public boolean forwardAllowed;
    public boolean replyAllAllowed;
    public boolean replyAllowed;
    public boolean programmaticAccessAllowed;
    public boolean editAllowed;
    public boolean modifyRecipientsAllowed;
    public boolean exportAllowed;
    public boolean extractAllowed;

    public MessageIRMInfo() {
        templateId = "00000000-0000-0000-0000-000000000000";
    }

    public MessageIRMInfo(@NonNull Cursor c) {
        // Assumes every column is present. fromCursor checks only templateID before calling this.
        this.templateId = c.getString(c.getColumnIndex("templateID"));
        this.templateName = c.getString(c.getColumnIndex("templateName"));
        this.templateDescription = c.getString(
                c.getColumnIndex("templateDescription"));
        // Each flag is true only when the stored int is exactly 1; any other value, such as 2,
        // reads as false.
        this.rmOwner = c.getInt(
                c.getColumnIndex("rmOwner")) == 1;
        this.contentOwner = c.getString(c.getColumnIndex("contentOwner"));
        this.contentExpiryDate = c.getString(
                c.getColumnIndex("contentExpiryDate"));
        this.printAllowed = c.getInt(
                c.getColumnIndex("printAllowed")) == 1;
        this.replyAllAllowed = c.getInt(
                c.getColumnIndex("replyAllAllowed")) == 1;
        this.replyAllowed = c.getInt(
                c.getColumnIndex("replyAllowed")) == 1;
        this.forwardAllowed = c.getInt(
                c.getColumnIndex("forwardAllowed")) == 1;
        this.editAllowed = c.getInt(
                c.getColumnIndex("editAllowed")) == 1;
        this.modifyRecipientsAllowed = c.getInt(
                c.getColumnIndex("modifyRecipientsAllowed")) == 1;
        this.exportAllowed = c.getInt(
                c.getColumnIndex("exportAllowed")) == 1;
        this.extractAllowed = c.getInt(
                c.getColumnIndex("extractAllowed")) == 1;
        this.programmaticAccessAllowed = c.getInt(
                c.getColumnIndex("programmaticAccessAllowed")) == 1;
    }

    /**
     * Returns a valid {@link MessageIRMInfo} if the {@code cursor} has a template ID
     * @param cursor {@link Cursor} for a GET request.
     * @return {@link MessageIRMInfo} or {@code null} if template ID is not available
     */
    @Nullable
    public static MessageIRMInfo fromCursor(@NonNull Cursor cursor) {
        MessageIRMInfo info = null;
        final int index = cursor.getColumnIndex("templateID");
        // A missing column, a null value or an empty template id all give null.
        final String templateID = index != -1 ? cursor.getString(index) : null;
        if (!TextUtils.isEmpty(templateID)) {
            info = new MessageIRMInfo(cursor);
        }
        return info;
    }

    /**
     * Returns a default IRM info which has all permissions set to true with a given
     * content owner and a {@code fileName} as the template name
     * @param fileName {@link String} name of IRM protected file
     * @param contentOwner Email ID of the owner
     * @return {@link MessageIRMInfo}
     */
    @Nullable
    public static MessageIRMInfo createDefault(@NonNull String fileName, @NonNull String contentOwner) {
        // This method never returns null. rmOwner stays false, description and expiry stay null,
        // and templateId keeps the no-arg constructor's value.
        MessageIRMInfo info = new MessageIRMInfo();
        info.templateName = fileName;
        info.contentOwner = contentOwner;
        info.printAllowed = true;
        info.replyAllAllowed = true;
        info.replyAllowed = true;
        info.forwardAllowed = true;
        info.editAllowed = true;
        info.modifyRecipientsAllowed = true;
        info.exportAllowed = true;
        info.extractAllowed = true;
        info.programmaticAccessAllowed = true;

        return info;
    }

    /**
     * Read a boolean from the parcel by reading a byte and compare the value with 1 to return
     * a proper boolean value
     * @param field {@code byte} a field from the {@link Parcel}
     * @return {@code byte 1 = true} {@code byte 0 = false} {@code boolean}
     */
    public final boolean readFlag(byte field) {
        // Only the byte 1 is true; any other byte reads as false.
        return field == 1;
    }

    /**
     * Write a boolean to the {@link Parcel} in the form of a {@code byte} flag where
     * {@code byte 1 = true} and {@code byte 0 = false}
     * @param field a boolean field to be written to {@link Parcel}
     * @return {@code byte}  representation of the passed {@code boolean} field
     */
    public final byte writeFlag(boolean field) {
        return field ? (byte) 1 : (byte) 0;
    }

    public static final Creator<MessageIRMInfo> CREATOR
            = new Creator<MessageIRMInfo>() {
        public MessageIRMInfo createFromParcel(@NonNull Parcel in) {
            return new MessageIRMInfo(in);
        }

        public MessageIRMInfo[] newArray(int size) {
            return new MessageIRMInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: five strings, then ten flag
        // bytes. Adding, removing or reordering a field on one side only shifts every later read.
        dest.writeString(templateId);
        dest.writeString(templateName);
        dest.writeString(templateDescription);
        dest.writeString(contentOwner);
        dest.writeString(contentExpiryDate);
        dest.writeByte(writeFlag(rmOwner));
        dest.writeByte(writeFlag(printAllowed));
        dest.writeByte(writeFlag(replyAllAllowed));
        dest.writeByte(writeFlag(replyAllowed));
        dest.writeByte(writeFlag(forwardAllowed));
        dest.writeByte(writeFlag(editAllowed));
        dest.writeByte(writeFlag(modifyRecipientsAllowed));
        dest.writeByte(writeFlag(exportAllowed));
        dest.writeByte(writeFlag(extractAllowed));
        dest.writeByte(writeFlag(programmaticAccessAllowed));
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    public MessageIRMInfo(@NonNull Parcel in) {
        templateId = in.readString();
        templateName = in.readString();
        templateDescription = in.readString();
        contentOwner = in.readString();
        contentExpiryDate = in.readString();
        rmOwner = readFlag(in.readByte());
        printAllowed = readFlag(in.readByte());
        replyAllAllowed = readFlag(in.readByte());
        replyAllowed = readFlag(in.readByte());
        forwardAllowed = readFlag(in.readByte());
        editAllowed = readFlag(in.readByte());
        modifyRecipientsAllowed = readFlag(in.readByte());
        exportAllowed = readFlag(in.readByte());
        extractAllowed = readFlag(in.readByte());
        programmaticAccessAllowed = readFlag(in.readByte());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MessageIRMInfo)) {
            return false;
        }

        final MessageIRMInfo other = (MessageIRMInfo) obj;

        // Every field takes part. hashCode below uses the same set of fields, so equal objects
        // hash alike; keep the two lists in step when fields change.
        return HashUtils.equal(templateId, other.templateId)
                && HashUtils.equal(templateName, other.templateName)
                && HashUtils.equal(templateDescription, other.templateDescription)
                && rmOwner == other.rmOwner
                && HashUtils.equal(contentExpiryDate, other.contentExpiryDate)
                && HashUtils.equal(contentOwner, other.contentOwner)
                && printAllowed == other.printAllowed
                && replyAllowed == other.replyAllowed
                && replyAllAllowed == other.replyAllAllowed
                && forwardAllowed == other.forwardAllowed
                && programmaticAccessAllowed == other.programmaticAccessAllowed
                && editAllowed == other.editAllowed
                && extractAllowed == other.extractAllowed
                && exportAllowed == other.exportAllowed
                && modifyRecipientsAllowed == other.modifyRecipientsAllowed;
    }

    @Override
    public int hashCode() {
        // The argument order differs from equals, but the field set is the same, which keeps the
        // two consistent.
        return HashUtils.hash(templateId, templateDescription, templateName, rmOwner,
                contentExpiryDate, contentOwner, printAllowed, replyAllowed, replyAllAllowed,
                forwardAllowed, programmaticAccessAllowed, editAllowed, extractAllowed,
                exportAllowed, modifyRecipientsAllowed);
    }

    @NonNull
    @Override
    public String toString() {
        return "IRMInfo {" +
                "templateID='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", templateDescription='" + templateDescription + '\'' +
                ", rmOwner=" + rmOwner +
                ", contentOwner='" + contentOwner + '\'' +
                ", contentExpiryDate='" + contentExpiryDate + '\'' +
                ", printAllowed=" + printAllowed +
                ", replyAllAllowed=" + replyAllAllowed +
                ", replyAllowed=" + replyAllowed +
                ", forwardAllowed=" + forwardAllowed +
                ", editAllowed=" + editAllowed +
                ", modifyRecipientsAllowed=" + modifyRecipientsAllowed +
                ", exportAllowed=" + exportAllowed +
                ", extractAllowed=" + extractAllowed +
                ", programmaticAccessAllowed=" + programmaticAccessAllowed +
                '}';
    }
}
