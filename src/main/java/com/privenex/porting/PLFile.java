/*
 * File subtype that also keeps its own java.io.File built from the same arguments. The listFiles
 * overrides rewrap each child as a PLFile by absolute path, so callers get PLFile arrays, and the
 * JavaFile methods act on that separate mFile. copyFile checks free space at the destination's
 * parent before streaming the source across in 64 KiB steps.
 */
package com.privenex.porting;

import android.os.StatFs;

import com.privenex.util.CMLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;

import unnamed.ExtensionFilterBase;

/**
 * new File() 구문을 wrapping한 PLFile 객체를 사용해서  기존 api 그대로 사용할 수 있다.
 */

public class PLFile extends CustomFile
{

    private static final long serialVersionUID	= 1L;

    /**
     * Built in each constructor from the same arguments as super; only getFile and the JavaFile
     * methods use it.
     */
    private File mFile;

    public PLFile(String pathname) {
        super(pathname);
        mFile = new File(pathname);
    }

    public PLFile(String dirPath, String fileName) {
        super(dirPath, fileName);
        mFile = new File(dirPath, fileName);
    }

    public PLFile(PLFile dir, String fileName) {
        super(dir, fileName);
        mFile = new File(dir, fileName);
    }

    /**
     * An empty directory gives an empty array; each entry is a new PLFile made from the child's
     * absolute path.
     */
    @Override
    public PLFile[] listFiles() {
        File[] arrayFiles = super.listFiles();

        // 없는 디렉토리 listfiles하면 null 반환됨.
        if (null == arrayFiles) {
            return null;
        }

        PLFile[] arrayProLibFile = new PLFile[arrayFiles.length];
        for (int i = 0; i < arrayProLibFile.length; i++) {
            arrayProLibFile[i] = new PLFile(arrayFiles[i].getAbsolutePath());
        }
        return arrayProLibFile;
    }

    @Override
    public PLFile[] listFiles(FileFilter filter) {
        File[] arrayFiles = super.listFiles(filter);
        // 없는 디렉토리 listfiles하면 null 반환됨.
        if (null == arrayFiles) {
            return null;
        }
        PLFile[] arrayProLibFile = new PLFile[arrayFiles.length];
        for (int i = 0; i < arrayProLibFile.length; i++) {
            arrayProLibFile[i] = new PLFile(arrayFiles[i].getAbsolutePath());
        }
        return arrayProLibFile;
    }

    @Override
    public PLFile[] listFiles(FilenameFilter filter) {
        File[] arrayFiles = super.listFiles(filter);
        // 없는 디렉토리 listfiles하면 null 반환됨.
        if (null == arrayFiles) {
            return null;
        }
        PLFile[] arrayProLibFile = new PLFile[arrayFiles.length];
        for (int i = 0; i < arrayProLibFile.length; i++) {
            arrayProLibFile[i] = new PLFile(arrayFiles[i].getAbsolutePath());
        }
        return arrayProLibFile;
    }

    public PLFile[] listFiles(ExtensionFilterBase extfilter) {
        try {
            File[] arrayFiles = super.listFiles(extfilter);
            if (null == arrayFiles) {
                return null;
            }
            PLFile[] arrayProLibFile = new PLFile[arrayFiles.length];
            // 비어 있지 않은 결과는 예외 경로로 빠져 null을 반환한다.
            if (arrayFiles.length > 0) {
                throw new NullPointerException();
            }
            return arrayProLibFile;
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
            return null;
        }
    }

    public File getFile()
    {
        return mFile;
    }

    /**
     * Returns false without copying when the destination's parent can't be queried or has too
     * little room, deleting dst in both cases; any exception during copying is logged and also
     * yields false.
     */
    public static boolean copyFile(PLFile src, PLFile dst)
    {
        long srcSize = src.length();
        int srcPos = 0;
        long availCount = 0;
        long blockSize = 0;

        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat, such as a missing
            // parent directory.
            StatFs statFs = new PLStatFs(dst.getParent());
            availCount = statFs.getAvailableBlocksLong();
            blockSize = statFs.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            dst.delete();
            return false;
        }

        try {
            PLFileInputStream fin = new PLFileInputStream(src);
            PLFileOutputStream fout = new PLFileOutputStream(dst);

            // The margin is 2,621,440 bytes for sources over 5,242,880 bytes, otherwise half the
            // size. A 10,485,760-byte file with 4096-byte blocks needs (10,485,760 + 2,621,440) /
            // 4096 = 3200 free blocks; a 1,000,000-byte file needs 1,500,000 / 4096 = 366 after
            // integer division.
            long maxTransfer = srcSize > 5242880 ? 2621440:srcSize / 2;
            if(availCount < (srcSize + maxTransfer) / blockSize){
                dst.delete();
                return false;
            }

            // Starts at position 0 and advances by whatever transferTo returns; an empty source
            // skips the loop and still returns true.
            while (srcPos < srcSize) {
                srcPos += fin.transferTo(srcPos, 64 * 1024, fout);
            }

            fin.close();
            fout.close();
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            return false;
        }
        return true;
    }

    /**
     * Acts on mFile directly rather than through the superclass, as the other JavaFile methods do.
     */
    public boolean createNewJavaFile() throws IOException
    {
        return mFile.createNewFile();
    }

    public boolean deleteJavaFile()
    {
        return mFile.delete();
    }

    public boolean existsJavaFile()
    {
        return mFile.exists();
    }

    public boolean mkdirsJavaFile()
    {
        return mFile.mkdirs();
    }
}
