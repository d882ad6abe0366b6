package com.lanrilor.contentuiframework.save;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a file is to be saved: the repository and folder, the file's name and size, and the kind
 * of location. A location of type {@link #TYPE_LOCAL_ACCOUNT} names the mail account's local
 * repository, whose repository and root folder ids are filled in when the save runs; one of type
 * {@link #TYPE_SELECTED} is a folder the user picked. It travels in intents, so it is Parcelable.
 */
public class FileLocation implements Parcelable {

    /** The account's local repository; repository and folder are set when the save runs. */
    public static final int TYPE_LOCAL_ACCOUNT = 1;

    /** A repository folder the user chose. */
    public static final int TYPE_SELECTED = 2;

    private long repositoryId;
    private long folderId;
    private final String fileName;
    private final long size;
    private final int locationType;

    public FileLocation(long repositoryId, long folderId, String fileName, long size, int locationType) {
        this.repositoryId = repositoryId;
        this.folderId = folderId;
        this.fileName = fileName;
        this.size = size;
        this.locationType = locationType;
    }

    protected FileLocation(Parcel in) {
        repositoryId = in.readLong();
        folderId = in.readLong();
        fileName = in.readString();
        size = in.readLong();
        locationType = in.readInt();
    }

    public long getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public int getLocationType() {
        return locationType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(repositoryId);
        dest.writeLong(folderId);
        dest.writeString(fileName);
        dest.writeLong(size);
        dest.writeInt(locationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileLocation> CREATOR = new Creator<FileLocation>() {
        @Override
        public FileLocation createFromParcel(Parcel in) {
            return new FileLocation(in);
        }

        @Override
        public FileLocation[] newArray(int size) {
            return new FileLocation[size];
        }
    };
}
