/*
 * Carries the settings a viewer needs for one file: its paths, names and other text metadata, its
 * size and page state, an optional password and sensitivity data, and a set of yes/no flags. An
 * instance is built from a file path and filled through setters, or rebuilt from a Parcel through
 * CREATOR. The Parcel constructor and writeToParcel must handle the same fields in the same order
 * and with the same types, because a Parcel holds no field names and any mismatch shifts every
 * later value. Flags read back as true only when equal to 1.
 */
package com.lanrilor.contentviewer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.lanrilor.contentviewer.polarisView.sensitivity.SensitivityData;

public class ViewerConfiguration implements Parcelable {
    /**
     * Parcelable requires this static CREATOR to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the requested size with every slot
     * null.
     */
    public static final Parcelable.Creator<ViewerConfiguration> CREATOR = new Parcelable.Creator<ViewerConfiguration>() {
        @Override
        public ViewerConfiguration createFromParcel(Parcel parcel) {
            return new ViewerConfiguration(parcel);
        }

        @Override
        public ViewerConfiguration[] newArray(int size) {
            return new ViewerConfiguration[size];
        }
    };
    // Boolean flags are stored as 0/1 ints so they can be written to the parcel directly.
    private long modifiedTime;
    /**
     * String fields default to the empty string, but their setters accept null, and a null comes
     * back from the parcel round trip as null.
     */
    private String filePath = "";
    /**
     * Seven flags start true: shareable, downloadable, locked, synced, encrypted, cacheable and
     * exportable. All the other flags start false.
     */
    private int shareable = 1;
    private int downloadable = 1;
    private int printable = 0;
    private String mimeType = "";
    private int editable = 0;
    private String fileName = "";
    private String title = "";
    private String description = "";
    private String category = "";
    private int pinned = 0;
    private int locked = 1;
    private int synced = 1;
    private int encrypted = 1;
    private int compressed = 0;
    private int cacheable = 1;
    private int exportable = 1;
    private int redacted = 0;
    private int watermarked = 0;
    private int protectedFlag = 0;
    private String author = "";
    private int cached = 0;
    private String thumbnailUrl = "";
    private String iconUrl = "";
    private String localPath = "";
    private String origin = "";
    private int trashed = 0;
    private int bookmarked = 0;
    private String owner = "";
    private String checksum = "";
    private int signed = 0;
    private String preview = "";
    private String extension = "";
    private String tag = "";
    private int verified = 0;
    /**
     * pageCount and currentPage start at 0 and change only through their setters, which accept any
     * int without a range check.
     */
    private int pageCount = 0;
    private int currentPage = 0;
    private int rotation = -1;
    private String password = null;
    /**
     * Optional, so callers must handle a null from getSensitivity.
     */
    private SensitivityData sensitivity = null;
    private int restricted = 0;
    /**
     * size is parceled as a long between thumbnailUrl and iconUrl. modifiedTime is not parceled
     * and so stays 0 in a rebuilt instance.
     */
    private long size;

    /**
     * Field initializers run before this body, so the values not read here (modifiedTime, rotation
     * and password) keep their defaults of 0, -1 and null. Every other field is overwritten,
     * default included.
     */
    public ViewerConfiguration(Parcel parcel) {
        // Each read here pairs with the write at the same step in writeToParcel. A new field must
        // be added at the same place in both, for example at the end after restricted.
        this.filePath = parcel.readString();
        // Flags come back as the raw ints that were written, so the 0/1 values from the setters
        // round-trip unchanged.
        this.shareable = parcel.readInt();
        this.downloadable = parcel.readInt();
        this.printable = parcel.readInt();
        this.mimeType = parcel.readString();
        this.editable = parcel.readInt();
        this.fileName = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.category = parcel.readString();
        this.pinned = parcel.readInt();
        this.locked = parcel.readInt();
        this.synced = parcel.readInt();
        this.encrypted = parcel.readInt();
        this.compressed = parcel.readInt();
        this.cacheable = parcel.readInt();
        this.exportable = parcel.readInt();
        // protectedFlag is read right after exportable, while redacted and watermarked come much
        // later, after currentPage. The order follows writeToParcel, not the field declarations.
        this.protectedFlag = parcel.readInt();
        this.author = parcel.readString();
        this.cached = parcel.readInt();
        this.thumbnailUrl = parcel.readString();
        // Read with readLong to match writeLong. Reading it as an int would misalign every field
        // after it.
        this.size = parcel.readLong();
        this.iconUrl = parcel.readString();
        this.localPath = parcel.readString();
        this.origin = parcel.readString();
        this.trashed = parcel.readInt();
        this.bookmarked = parcel.readInt();
        this.owner = parcel.readString();
        this.checksum = parcel.readString();
        this.signed = parcel.readInt();
        this.preview = parcel.readString();
        this.extension = parcel.readString();
        this.tag = parcel.readString();
        this.verified = parcel.readInt();
        this.pageCount = parcel.readInt();
        this.currentPage = parcel.readInt();
        this.redacted = parcel.readInt();
        this.watermarked = parcel.readInt();
        // The SensitivityData class loader is passed so that the stored class can be found while
        // unparceling.
        this.sensitivity = (SensitivityData) parcel.readParcelable(SensitivityData.class.getClassLoader());
        this.restricted = parcel.readInt();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Each boolean setter stores 1 for true and 0 for false, so a value set this way always
     * satisfies the == 1 check in the matching is-method.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked ? 1 : 0;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable ? 1 : 0;
    }

    public void setCached(boolean cached) {
        this.cached = cached ? 1 : 0;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed ? 1 : 0;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable ? 1 : 0;
    }

    public void setEditable(boolean editable) {
        this.editable = editable ? 1 : 0;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted ? 1 : 0;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable ? 1 : 0;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocked(boolean locked) {
        this.locked = locked ? 1 : 0;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Passing null clears any stored password, and getPassword then returns null.
     */
    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned ? 1 : 0;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable ? 1 : 0;
    }

    public void setProtected(boolean isProtected) {
        this.protectedFlag = isProtected ? 1 : 0;
    }

    public void setRedacted(boolean redacted) {
        this.redacted = redacted ? 1 : 0;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted ? 1 : 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSensitivity(@Nullable SensitivityData sensitivityData) {
        this.sensitivity = sensitivityData;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable ? 1 : 0;
    }

    public void setSigned(boolean signed) {
        this.signed = signed ? 1 : 0;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSynced(boolean synced) {
        this.synced = synced ? 1 : 0;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed ? 1 : 0;
    }

    public void setVerified(boolean verified) {
        this.verified = verified ? 1 : 0;
    }

    public void setWatermarked(boolean watermarked) {
        this.watermarked = watermarked ? 1 : 0;
    }

    /**
     * Only filePath is set. Every other field keeps its initializer default, for example shareable
     * true, printable false and rotation -1.
     */
    public ViewerConfiguration(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 0 means the parceled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getCategory() {
        return this.category;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    /**
     * 0 unless set, since the field has no initializer and is not parceled.
     */
    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getOwner() {
        return this.owner;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    /**
     * Null when no password was set, and always null on an instance rebuilt from a Parcel.
     */
    @Nullable
    public String getPassword() {
        return this.password;
    }

    public String getPreview() {
        return this.preview;
    }

    /**
     * Returns -1 until setRotation is called, including on an instance rebuilt from a Parcel.
     */
    public int getRotation() {
        return this.rotation;
    }

    /**
     * Returns null when no sensitivity data was set, including after a round trip of an instance
     * without it.
     */
    @Nullable
    public SensitivityData getSensitivity() {
        return this.sensitivity;
    }

    public long getSize() {
        return this.size;
    }

    public String getTag() {
        return this.tag;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Any value other than 1 reads as false, including a stray 2 from a mismatched parcel.
     */
    public boolean isBookmarked() {
        return this.bookmarked == 1;
    }

    public boolean isCacheable() {
        return this.cacheable == 1;
    }

    public boolean isCached() {
        return this.cached == 1;
    }

    public boolean isCompressed() {
        return this.compressed == 1;
    }

    public boolean isDownloadable() {
        return this.downloadable == 1;
    }

    public boolean isEditable() {
        return this.editable == 1;
    }

    public boolean isEncrypted() {
        return this.encrypted == 1;
    }

    public boolean isExportable() {
        return this.exportable == 1;
    }

    public boolean isLocked() {
        return this.locked == 1;
    }

    public boolean isPinned() {
        return this.pinned == 1;
    }

    public boolean isPrintable() {
        return this.printable == 1;
    }

    public boolean isProtected() {
        return this.protectedFlag == 1;
    }

    public boolean isRedacted() {
        return this.redacted == 1;
    }

    public boolean isRestricted() {
        return this.restricted == 1;
    }

    public boolean isShareable() {
        return this.shareable == 1;
    }

    public boolean isSigned() {
        return this.signed == 1;
    }

    public boolean isSynced() {
        return this.synced == 1;
    }

    public boolean isTrashed() {
        return this.trashed == 1;
    }

    public boolean isVerified() {
        return this.verified == 1;
    }

    public boolean isWatermarked() {
        return this.watermarked == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.filePath);
        parcel.writeInt(this.shareable);
        parcel.writeInt(this.downloadable);
        parcel.writeInt(this.printable);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.editable);
        parcel.writeString(this.fileName);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.category);
        parcel.writeInt(this.pinned);
        parcel.writeInt(this.locked);
        parcel.writeInt(this.synced);
        parcel.writeInt(this.encrypted);
        parcel.writeInt(this.compressed);
        parcel.writeInt(this.cacheable);
        parcel.writeInt(this.exportable);
        parcel.writeInt(this.protectedFlag);
        parcel.writeString(this.author);
        parcel.writeInt(this.cached);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeLong(this.size);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.localPath);
        parcel.writeString(this.origin);
        parcel.writeInt(this.trashed);
        parcel.writeInt(this.bookmarked);
        parcel.writeString(this.owner);
        parcel.writeString(this.checksum);
        parcel.writeInt(this.signed);
        parcel.writeString(this.preview);
        parcel.writeString(this.extension);
        parcel.writeString(this.tag);
        parcel.writeInt(this.verified);
        parcel.writeInt(this.pageCount);
        parcel.writeInt(this.currentPage);
        parcel.writeInt(this.redacted);
        parcel.writeInt(this.watermarked);
        // The nested object is written with flags 0 rather than the flags passed in. A null value
        // is written as a null marker, which readParcelable turns back into null.
        parcel.writeParcelable(this.sensitivity, 0);
        // restricted is the last value, so a reader must consume the sensitivity entry before it
        // can reach this one.
        parcel.writeInt(this.restricted);
    }
}
