/*
 * Launches a gallery pick (request 17) or a camera capture (request 18) and records the local path
 * of the resulting image in mImageFilePath. For the camera, the path is set before launch to a new
 * file under the file-provider folder, whose content URI is handed to the camera app. For the
 * gallery, the picked content is copied into the UI temp folder and the copy's path is stored.
 * onActivityResult routes only RESULT_OK results by request code. When the device reports a
 * managed profile or a profile-owner admin, the intent is launched directly instead of through a
 * chooser.
 */
package com.privenex.document.word.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PageBackgroundIntentFragment extends BaseFragment
{
    private final String TAG = PageBackgroundIntentFragment.class.getSimpleName();

    //======================================================================//
    //  background intent
    //======================================================================//
    public String mImageFilePath = null;

    //======================================================================//
    //  activity, fragment 
    //======================================================================//

    private boolean isAvailableIntent( Intent intent )
    {
        // True when at least one activity resolves the intent with the default category; callers
        // show a toast instead of launching when nothing can handle it.
        return getActivity().getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    /**
     * Returns true if any active device admin is a profile owner or the current user is a managed
     * profile. The admin loop stops at the first profile owner, and any exception from either
     * system service resets both flags so the result is false.
     */
    @SuppressLint ("NewApi")
    private boolean isManagedProfile()
    {
        boolean isMdmFlag = false;

        /* MDM */
        boolean isProfileOwnerFlag = false;
        try
        {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager)getActivity().getSystemService( Context.DEVICE_POLICY_SERVICE );
            List<ComponentName> compNameList = devicePolicyManager.getActiveAdmins();
            if( compNameList != null )
            {
                for( ComponentName name : compNameList )
                {
                    String packageName = name.getPackageName();
                    isProfileOwnerFlag = devicePolicyManager.isProfileOwnerApp( packageName );
                    CMLog.d( TAG, "[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :" + isProfileOwnerFlag );
                    if( isProfileOwnerFlag )
                    {
                        break;
                    }
                }
            }
            UserManager userManager = (UserManager)getActivity().getSystemService( Context.USER_SERVICE );
            boolean isManagedProfile = userManager.isManagedProfile();
            CMLog.d( TAG, "[isManagedProfile] isManagedProfile : " + isManagedProfile );
            if( isManagedProfile )
            {
                isMdmFlag = true;
            }
        }
        catch( Exception e )
        {
            CMLog.trace( e.getStackTrace() );
            isProfileOwnerFlag = false;
            isMdmFlag = false;
        }

        if( isProfileOwnerFlag || isMdmFlag )
        {
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        CMLog.d( TAG, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode );

        // Cancelled or failed results are logged and dropped without touching mImageFilePath.
        if( resultCode != Activity.RESULT_OK )
        {
            CMLog.e( TAG, "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK." );
            return;
        }

        // 17 and 18 match the request codes passed to startActivityForResult by startGalleryIntent
        // and startCameraIntent.
        switch( requestCode )
        {
            case 17: // gallery
                onResultGallery( data );
                break;
            case 18: // camera
                onResultCamera( data );
                break;
            default:
                break;
        }
    }

    /**
     * The camera app writes the image to the file whose path startCameraIntent stored, so this
     * only checks that a path was recorded.
     */
    public void onResultCamera( Intent intent )
    {
        if( TextUtils.isEmpty( mImageFilePath ) == true )
        {
            CMLog.e( TAG, "[onResultCamera] mImageFilePath is empty." );
            return;
        }
    }

    public void onResultGallery( @NonNull Intent intent )
    {
        // MIME type from the intent's own type or its content URI; if neither gives one, it falls
        // back to a lookup through the content resolver by URI string.
        String mimeType = intent.resolveType( getActivity() );
        if( TextUtils.isEmpty( mimeType ) )
        {
            CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo( getActivity().getContentResolver(), intent.getDataString() );
            if( mimeInfo != null )
            {
                mimeType = mimeInfo.mimeType;
            }
        }

        if( TextUtils.isEmpty( mimeType ) )
        {
            CMLog.e( TAG, "[onResultGallery] mimeType is empty." );
            return;
        }

        // Only types beginning with image, such as image/png, are accepted.
        if( mimeType.startsWith( "image" ) == false )
        {
            CMLog.e( TAG, "[onResultGallery] mimeType is not image type." );
            return;
        }

        // A null or empty result means the copy failed; mImageFilePath then keeps its previous
        // value.
        String filePath = copyImageToInternalStorage( intent, mimeType );
        if( TextUtils.isEmpty( filePath ) == true )
        {
            CMLog.e( TAG, "[onResultGallery] filePath is empty." );
            return;
        }

        mImageFilePath = filePath;
    }

    public void startCameraIntent()
    {
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        if( isAvailableIntent( intent ) == false )
        {
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.toastpopup_cannot_camera );
            return;
        }

        // The capture target exists only as a path here; the camera writes into it through the
        // content URI built below.
        PLFile file = getFileProviderFile();
        if( file == null )
        {
            CMLog.e( TAG, "[startCameraIntent] file == null." );
            return;
        }

        // Recorded before launch so onResultCamera can find the capture target without reading it
        // from the result intent.
        mImageFilePath = file.getAbsolutePath();

        Uri uri = null;
        try
        {
            // The authority is the app package name plus .fileprovider; an
            // IllegalArgumentException here, for instance when the path lies outside the
            // provider's configured roots, leaves uri null and ends the method after a toast.
            uri = FileProvider.getUriForFile( getActivity(), getActivity().getPackageName() + ".fileprovider", file );
        }
        catch( IllegalArgumentException e )
        {
            CMLog.trace( e.getStackTrace() );
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.fm_err_unknown );
        }

        if( uri == null )
        {
            CMLog.e( TAG, "[startCameraIntent] uri == null." );
            return;
        }

        // Every app that can handle the capture intent gets read and write access to the URI,
        // since whichever one is chosen must be able to write the image there.
        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
        for( ResolveInfo resolveInfo : resInfoList )
        {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission( packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
        }

        intent.putExtra( MediaStore.EXTRA_OUTPUT, uri );
        intent.setFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

        Intent chooser = Intent.createChooser( intent, null );
        // Under a managed profile or profile owner the plain intent is started; otherwise the user
        // picks an app through a chooser with no title.
        boolean isMDMEnabled = isManagedProfile();

        try
        {
            startActivityForResult( isMDMEnabled ? intent : chooser, 18 );
        }
        catch( ActivityNotFoundException e )
        {
            CMLog.trace( e.getStackTrace() );
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.toastpopup_cannot_camera );
        }
    }

    public void startGalleryIntent()
    {
        Intent intent = new Intent( Intent.ACTION_PICK );
        intent.setType( "image/*");
        if( isAvailableIntent( intent ) == false )
        {
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.toastpopup_cannot_picture_import );
            return;
        }

        intent.putExtra( Intent.EXTRA_TITLE, getResources().getString( R.string.dm_insert_image ) );

        Intent chooser = Intent.createChooser( intent, null );
        boolean isMDMEnabled = isManagedProfile();

        try
        {
            startActivityForResult( isMDMEnabled ? intent : chooser, 17 );
        }
        catch( ActivityNotFoundException e )
        {
            CMLog.trace( e.getStackTrace() );
            ToastManager.INSTANCE.onMessage( getActivity(), R.string.toastpopup_cannot_picture_import );
        }
    }

    /**
     * Copies the picked image into the UI temp folder as gallery_image_<millis>.<ext> and returns
     * the copy's absolute path, or null when the URI or scheme is missing, the source file is
     * absent or unreadable, the folder cannot be made, or an IOException occurs. Both streams are
     * closed in finally whether or not the copy succeeded.
     */
    private String copyImageToInternalStorage( @NonNull Intent intent, @NonNull String mimeType )
    {
        Uri uri = intent.getData();
        if( uri == null )
        {
            CMLog.e( TAG, "[copyImageToInternalStorage] uri == null" );
            return null;
        }

        String scheme = uri.getScheme();
        if( scheme == null )
        {
            CMLog.e( TAG, "[copyImageToInternalStorage] scheme == null" );
            return null;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try
        {
            // A file URI is read straight from disk after existence and read checks that toast on
            // failure; any other scheme, such as content, is opened through the content resolver.
            if( scheme.equals( "file" ) )
            {
                File file = new PLFile( uri.getPath() );
                if( file.exists() == false )
                {
                    ToastManager.INSTANCE.onMessage( getActivity(), R.string.fm_err_src_not_defined );
                    CMLog.e( TAG, "[copyImageToInternalStorage] " + file.toString() + " does not exist." );
                    return null;
                }

                if( file.canRead() == false )
                {
                    ToastManager.INSTANCE.onMessage( getActivity(), R.string.str_no_authority );
                    CMLog.e( TAG, "[copyImageToInternalStorage] " + file.toString() + " can not read." );
                    return null;
                }

                inputStream = new FileInputStream( file );
            }
            else
            {
                inputStream = getActivity().getContentResolver().openInputStream( uri );
            }

            File file = new PLFile( CMDefine.OfficeDefaultPath.getUITempPath() );
            if( file.exists() == false )
            {
                if( file.mkdirs() == false )
                {
                    CMLog.e( TAG, "[copyImageToInternalStorage] " + file.toString() + " can not create." );
                    return null;
                }
            }

            // Extension comes from the MIME type, for example image/png gives png.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType( mimeType );
            // The millisecond timestamp keeps names distinct between picks; a leftover file with
            // the same name is deleted before the new one is created.
            File copyFile = new PLFile( file, "gallery_image_" + System.currentTimeMillis() + "." + extension );
            String output = copyFile.getAbsolutePath();
            if( copyFile.exists() )
            {
                copyFile.delete();
            }

            copyFile.createNewFile();
            outputStream = new PLFileOutputStream( copyFile );

            int length;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read reports end of stream.
            while( (length = inputStream.read( buffer )) > 0 )
            {
                outputStream.write( buffer, 0, length );
            }

            outputStream.flush();

            return output;
        }
        catch( IOException e )
        {
            CMLog.trace( e.getStackTrace() );
        }
        finally
        {
            try
            {
                if( inputStream != null )
                {
                    inputStream.close();
                }

                if( outputStream != null )
                {
                    outputStream.close();
                }
            }
            catch( Exception e )
            {
                CMLog.trace( e.getStackTrace() );
            }
        }

        return null;
    }

    /**
     * Builds, but does not create, a capture file image_capture_<millis>.jpg in the configured
     * provider folder, falling back to the default provider path when none is configured; the
     * folder itself is created if missing, and null is returned if that fails.
     */
    private PLFile getFileProviderFile()
    {
        String localPath = B2BConfig.GET_UserFileProviderPath();
        if( TextUtils.isEmpty( localPath ) == true )
        {
            localPath = CMDefine.OfficeDefaultPath.getProviderPath();
        }

        PLFile folder = new PLFile( localPath );
        if( folder.exists() == false )
        {
            if( folder.mkdirs() == false )
            {
                CMLog.e( TAG, "[getFileProviderFile] Could not create " + folder.toString() );
                return null;
            }
        }

        return new PLFile( folder, "image_capture_" + System.currentTimeMillis() + ".jpg" );
    }
}
