/*
 * An Android Application subclass that, at creation, applies the configured night mode and
 * publishes the app's storage directories into static path fields of CMDefine, logging each value.
 * On termination it deletes the office root folder. It can also create the office and browser
 * folders, and seed a startup-folder preference. It keeps a two-slot table of OpenInfoItem
 * records, chosen by the sign of the internal type.
 */
package com.privenex;

import appinit.AppType;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public class PolarisApplication extends Application {

    private final String TAG = "PolarisApplication";

    /**
     * Shared instance handed out by getInstance; protected so subclasses in the same hierarchy can
     * reach it.
     */
    protected static PolarisApplication mApplication;

    /**
     * Slot 0 holds the latest item with a non-negative internal type and slot 1 the latest with a
     * negative one; each slot stays null until set.
     */
    private OpenInfoItem[] mArrOpenInfoItem = new OpenInfoItem[2];

    /**
     * Returns the static instance, and constructs a new one only when the field is still null.
     */
    public static PolarisApplication getInstance()
    {
        if(null == mApplication) {
            mApplication = new PolarisApplication();
        }
        return mApplication;
    }

    @Override
    public void attachBaseContext(Context aBase) {
        super.attachBaseContext(aBase);

        // AppType.init receives this application only after super.attachBaseContext has attached
        // the base context.
        AppType.init(PolarisApplication.this);
    }

    @Override
    public void onCreate() {

        // Night mode is applied before any path is computed.
        Utils.setNightMode(getApplicationContext(), B2BConfig.USE_DarkMode());

        CMDefine.InternalRootPath = getDir("", Context.MODE_PRIVATE).toString();
        // Unlike the other roots, this one gets a Documents subfolder under the files directory,
        // with no trailing slash.
        CMDefine.InternalFileRootPath =  getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        CMDefine.ExternalFileRootPath = getExternalFilesDir(null).toString() + "/";
        CMDefine.ProviderRootPath = getCacheDir().toString();

        CMLog.i(TAG, "[onCreate] InternalRootPath : " + CMDefine.InternalRootPath
                    + "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
                    + "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
                    + "\nProviderRootPath : " + CMDefine.ProviderRootPath);

        // getDir creates the private "polaris" directory if it is absent; this path and
        // ExternalPath end with "/", ProviderPath does not.
        CMDefine.InternalPath = getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
        CMDefine.ExternalPath = getExternalFilesDir(null).toString() + "/";
        CMDefine.ProviderPath = getCacheDir() + "/po_shared";

        CMLog.e(TAG, "[onCreate] InternalPath : " + CMDefine.InternalPath
                   + "\nExternalPath : " + CMDefine.ExternalPath
                   + "\nProviderPath : " + CMDefine.ProviderPath);

        // The base onCreate runs only after all static paths are set.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        CMLog.e(TAG, "onTerminate");
        // Android calls onTerminate only in emulated process environments, so this deletion cannot
        // be relied on to run on devices.
        FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true);

        super.onTerminate();
    }

    /**
     * The office root is created before the browser root, and the startup-folder preference is
     * written only when no value exists yet, so a saved choice is kept.
     */
    public void makeAppFolders() {
    	FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH);
    	FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getBrowserRootPath());
        if(!RuntimeConfig.getInstance().containPreference(this, "key_setting_startup_folder")) {
            RuntimeConfig.getInstance().setStringPreference(this, "key_setting_startup_folder", CMDefine.OfficeDefaultPath.getBrowserRootPath());
        }
    }

    /**
     * For example, internalType 3 or 0 goes to slot 0 and -1 or -5 to slot 1, replacing whatever
     * that slot held.
     */
    public void setOpeninfoItem(Object owerObject, long InterfaceHandle, int internalType)
    {
        // non-negative internal types use slot 0, negative ones slot 1
        int arrayIndex = 0;
        if (internalType <= -1)
            arrayIndex = 1;

        mArrOpenInfoItem[arrayIndex] = new OpenInfoItem(owerObject, InterfaceHandle, internalType);
    }

    /**
     * Returns the live array itself, not a copy, so callers see later updates and null slots.
     */
    public OpenInfoItem[] getOpenInfoItem()
    {
        return mArrOpenInfoItem;
    }

    /**
     * Non-static inner class: each item keeps a reference to the enclosing application and is
     * immutable after construction.
     */
    public class OpenInfoItem{

        private Object mOwnerObject;
        private long mInterfaceHandle;
        private int mInternalType;

        public OpenInfoItem(Object aOwerObject, long aInterfaceHandle, int aInternalType) {

            this.mOwnerObject = aOwerObject;
            this.mInterfaceHandle = aInterfaceHandle;
            this.mInternalType = aInternalType;
        }

        public long getInterfaceHandle()
        {
            return mInterfaceHandle;
        }

        public int getInternalType()
        {
            return mInternalType;
        }

        public Object getOwnerObject()
        {
            return mOwnerObject;
        }
    }
}
