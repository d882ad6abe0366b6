package com.lanrilor.storage;

import androidx.core.content.FileProvider;

/*****************************************************************************
 *
 * The file provider class for exposing a file
 * path as a {@link android.content.ContentProvider}-compatible
 * Uri.
 *
 *****************************************************************************/
public class AWLogFileProvider extends FileProvider
{
}
