/*
 * Lets the user pick an image, or an image or video when PolarisViewActivity.isPptxSupported() is
 * true, and returns the choice as the activity result. onCreateSecure shows a source dialog.
 * Option 1 starts the file manager save flow, and any other option starts a system ACTION_PICK.
 * onActivityResult turns the picked URI into a file path. setPickedImage then decodes a bitmap or
 * video thumbnail, stores it in imageResult and sets RESULT_OK with the path in extra_filename.
 * Every result received finishes the activity.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.email.R;

import app.content.FilePathResolver;

import files.FilePaths;

import logging.LogUtils;

import picker.PickedImageHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class PickImageActivity extends SecureActivity {
  public static final String TAG = "PickImageActivity";

  /**
   * Set to this in onCreateSecure. The dialog listeners reach the activity through getActivity().
   */
  public Activity activity;

  public static final int REQUEST_CANCELED = 0;
  /**
   * Request codes passed to startActivityForResult and matched again in onActivityResult.
   */
  public static final int REQUEST_FILE_MANAGER = 1;
  public static final int REQUEST_PICK_IMAGE = 2;
  public static final int REQUEST_PICK_MEDIA = 3;

  /**
   * Lower-case extensions accepted from the image picker. onActivityResult lower-cases the picked
   * extension before the lookup, so "JPG" and "jpg" both pass.
   */
  public static final Set<String> IMAGE_EXTENSIONS = new HashSet<>();
  static {
    IMAGE_EXTENSIONS.add("png");
    IMAGE_EXTENSIONS.add("jpg");
    IMAGE_EXTENSIONS.add("jpeg");
    IMAGE_EXTENSIONS.add("gif");
    IMAGE_EXTENSIONS.add("bmp");
  }

  /**
   * Holds the decoded bitmap and, for videos, the video path. It is only set when setPickedImage
   * gets a non-null bitmap.
   */
  public final PickedImageHolder imageResult = new PickedImageHolder();

  // Accessor used by the dialog listeners.
  public static Activity getActivity(PickImageActivity pickImageActivity) {
    return pickImageActivity.activity;
  }

  @Override
  public void onCreateSecure(Bundle savedInstanceState) {
    super.onCreateSecure(savedInstanceState);

    activity = this;
    showPickSourceDialog();
  }

  @Override
  public boolean requiresWatermark() {
    return true;
  }

  /**
   * A null path, a file that cannot be opened, or a stream that decodes to null each end in
   * RESULT_CANCELED with no extra set.
   */
  public final void setPickedImage(final String path) {
    final Intent result = new Intent();

    if (path == null) {
      setResult(Activity.RESULT_CANCELED, result);
      return;
    }

    InputStream is = null;
    Bitmap bitmap = null;
    String mimeType = null;
    try {
      is = new FileInputStream(new File(path));

      String extension = FilePaths.getExtension(path);
      // The MIME type comes from the extension alone. For example "clip.mp4" maps to a video type
      // and takes the thumbnail branch, which reads the path directly rather than the opened
      // stream.
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

      if (mimeType != null && mimeType.contains("video")) {
        bitmap = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
      } else {
        bitmap = BitmapFactory.decodeStream(is);
      }
    } catch (FileNotFoundException e) {
      LogUtils.error(TAG, "Failed to create DKFile at " + path + " due to: " + e.getMessage());
    } catch (Exception e){
      LogUtils.error(TAG, "Failed to decode file into bitmap: " + e.getMessage());
    } finally {
      // The stream is closed whether decoding succeeded or threw.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          LogUtils.errorWithThrowable(TAG, e, "message");
        }
      }
    }

    if (bitmap != null) {
      imageResult.setBitmap(bitmap);
      if (mimeType != null && mimeType.contains("video")) {
        imageResult.setVideoPath(path);
      } else {
        imageResult.setVideoPath(null);
      }
      // Only the path goes back in the result intent. The bitmap is handed over through
      // imageResult.
      result.putExtra("extra_filename", path);
      setResult(Activity.RESULT_OK, result);
    } else {
      setResult(Activity.RESULT_CANCELED, result);
    }
  }

  /*
   * Show the dialog to choose where the image is picked from.
   */
  public void showPickSourceDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
            android.R.style.Theme_Holo_Light_Dialog));

    builder.setTitle(getResources().getString(R.string.add_image_from));

    // The positions of this string array map to the switch cases in the adapter listener below.
    String[] options = getResources().getStringArray(R.array.add_image_from_options);
    final ArrayAdapter<String> adapter
            = new ArrayAdapter<>(this, android.R.layout.select_dialog_item,
            options);

    builder.setNegativeButton(getResources().getString(R.string.add_image_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity(PickImageActivity.this).finish();
              }
            }
    );

    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Position 1 opens the file manager. Position 0 and any other position open the system
        // picker.
        switch (which) {
          case 1:
            Intent saveAttachmentIntent = FileManagerActivity.createSaveIntent(getActivity(PickImageActivity.this));
            PickImageActivity.this.startActivityForResult(saveAttachmentIntent, REQUEST_FILE_MANAGER);
            break;
          case 0:
          default:
            Intent intent = new Intent(Intent.ACTION_PICK);
            // When true, the picker accepts images and videos and replies under
            // REQUEST_PICK_MEDIA. Otherwise it accepts images only and replies under
            // REQUEST_PICK_IMAGE.
            if (PolarisViewActivity.isPptxSupported()) {
              intent.setType("image/*, video/*");
              PickImageActivity.this.startActivityForResult(intent, REQUEST_PICK_MEDIA);
            } else {
              intent.setType("image/*");
              PickImageActivity.this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
            break;
        }
      }
    });

    builder.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Image picks are checked again against IMAGE_EXTENSIONS. A non-image file gets a toast, and
    // the result stays unset.
    if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
      final String imagePath = FilePathResolver.getPath(this, data.getData());

      if (imagePath != null && !imagePath.isEmpty()) {
        String extension = FilePaths.getExtension(imagePath);
        if (IMAGE_EXTENSIONS.contains(extension.toLowerCase())) {
          setPickedImage(imagePath);
        } else {
          Toast.makeText(activity, getString(R.string.select_image_files),
                  Toast.LENGTH_SHORT).show();
        }
      }
      finish();
    }

    // Media picks skip the extension check, because setPickedImage tells images from videos by
    // MIME type.
    if (requestCode == REQUEST_PICK_MEDIA && resultCode == Activity.RESULT_OK) {
      final String filePath = FilePathResolver.getPath(this, data.getData());

      if (filePath != null && !filePath.isEmpty()) {
        setPickedImage(filePath);
      }
      finish();
    }

    // File manager results are passed through unchanged. The else branch also runs after the two
    // picker branches, so finish() is reached on every path.
    if (requestCode == REQUEST_FILE_MANAGER && resultCode == Activity.RESULT_OK) {
      setResult(resultCode, data);
      finish();
    } else {
      finish();
    }
  }

}
