/*
 * Holds two independent lookups: a static set of lowercase image extensions for name checks, and a
 * per-instance set of image file types that accepts matches against. Callers can narrow one
 * instance by removing types without affecting other instances or the extension set.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.FileType;

import java.util.HashSet;
import java.util.Set;

public class DKImageFileFilter extends DKFilter {

  private static final Set<String> EXTENSIONS = new HashSet<>();

  static {
    EXTENSIONS.add("bmp");
    EXTENSIONS.add("jpg");
    EXTENSIONS.add("jpeg");
    EXTENSIONS.add("png");
    EXTENSIONS.add("gif");
    EXTENSIONS.add("tiff");
    EXTENSIONS.add("tif");
  }

  private final Set<FileType> fileTypes = new HashSet<>();

  public DKImageFileFilter() {
    fileTypes.add(FileType.JPG);
    fileTypes.add(FileType.PNG);
    fileTypes.add(FileType.GIF);
    fileTypes.add(FileType.BMP);
    fileTypes.add(FileType.TIFF);
  }

  /**
   * Returns true only when the type was present; later accepts calls on this instance then reject
   * that type.
   */
  public boolean removeFileType(final FileType type) {
    return fileTypes.remove(type);
  }

  @Override
  public boolean accepts(final DKFile dkFile) {
    // The ternary binds last, so the type set is consulted only when the file is non-null and
    // isFolder() is true; otherwise the result is false.
    return null != dkFile && dkFile.isFolder() ? fileTypes.contains(dkFile.getFileType()) : false;
  }

  /**
   * Matches the whole lowercased argument against the set, so "PNG" gives true while "photo.png"
   * gives false; a null argument throws NullPointerException.
   */
  public static boolean hasImageExtension(final String fileName) {
    return EXTENSIONS.contains(fileName.toLowerCase());
  }
}
