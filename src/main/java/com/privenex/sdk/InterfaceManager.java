/*
 * A process-wide lazy singleton that holds the current SdkInterface, the package name, a finish
 * flag and the open type. getOnReadISecureFileIMP returns a cached ISecureFileImpl when mOpenType
 * is 2, and otherwise the host's ISecureFile from the SdkInterface. setSdkInterface replaces the
 * callbacks and stamps an id from the current time. releaseInstance drops the singleton, so the
 * next getInstance builds a fresh one with a new default SdkInterface.
 */
package com.privenex.sdk;

public class InterfaceManager {

    private static InterfaceManager mThis = null;
    private ISecureFile mISecureFileImpl;
    private String mPackageName = null;
    private boolean isFinishCalled = false;

    public int mOpenType = 0;
    /**
     * Starts with an empty SdkInterface, so its fields can be read before a host calls
     * setSdkInterface.
     */
    private SdkInterface mSdkInterface = new SdkInterface();
    /**
     * Stays 0 until the first setSdkInterface call.
     */
    private long mSdkInterfaceId = 0;

    private InterfaceManager() {

    }

    public static synchronized InterfaceManager getInstance() {
        if (mThis == null) {
            // Assigns and returns the new instance in one expression.
            return mThis = new InterfaceManager();
        }
        return mThis;
    }

    public static void releaseInstance() {
        if (mThis != null) {
            mThis.mSdkInterface = null;
            mThis = null;
        }
    }

    public ISecureFile getOnReadISecureFileIMP() {
        // open type 2 reads through the local file based implementation
        if (mOpenType == 2) {
            // Created on the first type-2 request and reused after that.
            if (mISecureFileImpl == null) {
                mISecureFileImpl = new ISecureFileImpl();
            }
            return mISecureFileImpl;
        } else {
            return mSdkInterface.mISecureFile;
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public SdkInterface getSdkInterface() {
        return mSdkInterface;
    }

    public long getSdkInterfaceId() {
        return mSdkInterfaceId;
    }

    public boolean isFinishCalled() {
        return isFinishCalled;
    }

    public boolean isMemoryOpen() {
        // A memory open is one where the host supplied its own ISecureFile.
        return mSdkInterface.mISecureFile != null;
    }

    public void setFinishCalled(boolean isFinishCalled) {
        this.isFinishCalled = isFinishCalled;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setSdkInterface(SdkInterface aSdkInterface) {
        mSdkInterface = aSdkInterface;
        // The id is a millisecond timestamp that changes with each replacement.
        mSdkInterfaceId = System.currentTimeMillis();
    }

    public boolean useOfficeResume() {
        // Office resume and the user watermark count as in use only when their callbacks are
        // non-null.
        return mSdkInterface.mIOfficeResume != null;
    }

    public boolean useUserWaterMark() {
        return mSdkInterface.mIUserWaterMark != null;
    }
}
