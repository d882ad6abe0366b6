/*
 * Lists one directory into a file browser adapter and creates new folders. loadDirectory lists and
 * sorts the entries, optionally through a filter, then adds rows in a fixed order: an upper-folder
 * row unless the path is the configured browser root, then visible subfolders, then visible files
 * with name-based icons. Invalid paths and existing folder names are reported as toasts, and both
 * methods signal failure by returning false.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public final class FileBrowserUtils {
    public static boolean loadDirectory(@NonNull FragmentActivity activity, @NonNull String rootPath, @NonNull FileBrowserAdapter adapter, @Nullable FilenameFilter filter) {
        // Cleared before any check, so even the early false returns leave no rows from the
        // previous directory.
        adapter.items.clear();
        boolean status = true;
        PLFile curFile = new PLFile(rootPath);
        if (!curFile.exists() || !curFile.canRead()) {
            ToastManager.INSTANCE.onMessage(activity, R.string.string_filemanager_web_upload_fail_invalid_path);
            return false;
        }

        File[] fileList = filter == null ? curFile.listFiles() : curFile.listFiles(filter);
        // A null listing from listFiles counts as failure but shows no toast.
        if(fileList == null){
            return false;
        }

        Arrays.sort( fileList );
        String rootPathDefined = CMDefine.OfficeDefaultPath.getBrowserRootPath();
        if(!TextUtils.isEmpty( rootPathDefined )){
            if(rootPathDefined.endsWith( "/" )){
                rootPathDefined = rootPathDefined.substring( 0, rootPathDefined.length() -1 );
            }

            String currentPath = rootPath;
            if(currentPath.endsWith( "/" )){
                currentPath = currentPath.substring( 0, currentPath.length() -1 );
            }

            // Both paths lose one trailing slash first: with a root of /storage/docs/, a rootPath
            // of /storage/docs leaves an empty remainder and gets no upper row, while
            // /storage/docs/a leaves /a and gets one.
            currentPath = currentPath.replaceFirst( rootPathDefined, "" );

            // 지정된 root folder path 와 같다면 ::. 을 넣어 주지 않는다.
            if(TextUtils.isEmpty( currentPath )){
                status = false ;
            }
        }

        if( status ){
            FileIconResolver fileIcon = new FileIconResolver();
            // The upper row carries the current directory path, not its parent.
            fileIcon.fileName = rootPath;
            fileIcon.baseName = "..";
            fileIcon.mIsFolder = true; // 폴더
            fileIcon.iconResId = R.drawable.p7_fb_ico_file_folder_upper;
            adapter.items.add(fileIcon);
        }

        // 폴더만 저장
        for(File file : fileList){
            boolean isHidden = file.isHidden();

            if(file.isDirectory() && !isHidden){
                FileIconResolver fileIcon = new FileIconResolver();
                fileIcon.fileName = file.getAbsolutePath();
                fileIcon.baseName = file.getName();
                fileIcon.mIsFolder = true; // 폴더
                fileIcon.iconResId = R.drawable.p7_fb_ico_file_folder_nosub;
                adapter.items.add(fileIcon);
            }
        }

        // 파일 저장
        for(File file : fileList){
            boolean isHidden = file.isHidden();

            if( !file.isDirectory() && !isHidden){
                FileIconResolver fileIcon = new FileIconResolver();
                fileIcon.fileName = file.getAbsolutePath();
                fileIcon.baseName = file.getName();
                fileIcon.mIsFolder = false;
                fileIcon.resolveIcon(fileIcon.baseName);
                adapter.items.add(fileIcon);
            }
        }

        adapter.notifyDataSetChanged();
        // True when any row was added, so an empty folder below the root still returns true
        // because of its upper row alone.
        return adapter.items.size() != 0;
    }

    public static boolean createFolder(@NonNull FragmentActivity activity, @NonNull String name, @NonNull String path) {
        String newPath;
        // A separator is added only when missing, so /a/ and /a both give /a/name.
        if(path.endsWith( "/" )){
            newPath = new StringBuilder( path ).append( name ).toString();
        }else{
            newPath = new StringBuilder( path ).append( "/" ).append( name ).toString();
        }

        boolean isExist = FileUtils.isExist( newPath );

        if(isExist){
            ToastManager.INSTANCE.onMessage(activity, R.string.filemanager_file_exist_error_msg);

            return false ;
        }

        // mkdirs also creates missing parents; when it fails it returns false and no toast is
        // shown.
        return new PLFile(newPath).mkdirs();
    }
}
