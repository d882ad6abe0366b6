package contentcapture.compat;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import androidx.annotation.RestrictTo;

import capture.BaseConfig;

import annotation2.RequiresApi;

/** Helper for accessing ContentCapture related features. */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ContentCaptureCompat {

  /** See {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_AUTO}. */
  public static final int IMPORTANT_FOR_CONTENT_CAPTURE_AUTO = 0;

  /** See {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_YES}. */
  public static final int IMPORTANT_FOR_CONTENT_CAPTURE_YES = 1;

  /** See {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_NO}. */
  public static final int IMPORTANT_FOR_CONTENT_CAPTURE_NO = 2;

  /** See {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_YES_EXCLUDE_DESCENDANTS}. */
  public static final int IMPORTANT_FOR_CONTENT_CAPTURE_YES_EXCLUDE_DESCENDANTS = 4;

  /** See {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS}. */
  public static final int IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS = 8;

  /**
   * Sets whether this view is considered important for Content Capture.
   *
   * <p>See {@link View#setImportantForContentCapture(int)}. Does nothing below API level 30.
   *
   * @param mode One of {@link View#IMPORTANT_FOR_CONTENT_CAPTURE_AUTO}, {@link
   *     View#IMPORTANT_FOR_CONTENT_CAPTURE_YES}, {@link
   *     View#IMPORTANT_FOR_CONTENT_CAPTURE_NO}, {@link
   *     View#IMPORTANT_FOR_CONTENT_CAPTURE_YES_EXCLUDE_DESCENDANTS} or {@link
   *     View#IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS}.
   */
  public static void setImportantForContentCapture(View view, int mode) {
    // Below API 30 the mode is ignored and nothing is set.
    if (Build.VERSION.SDK_INT >= 30) {
      Api30Impl.setImportantForContentCapture(view, mode);
    }
  }

  /**
   * Returns the content capture session of the given view.
   *
   * <p>This method returns {@code null} below API level 29 or when the view has no session.
   */
  public static BaseConfig getContentCaptureSessionCompat(View view) {
    // Null when the view has no session, so callers must check the result before use.
    if (Build.VERSION.SDK_INT >= 29) {
      ContentCaptureSession session = Api29Impl.getContentCaptureSession(view);
      return session == null ? null : ContentCaptureSessionCompat.wrap(session, view);
    }
    return null;
  }

  /**
   * Returns the autofill id of the given view, wrapped in an {@link AutofillIdCompat}.
   */
  public static AutofillIdCompat getAutofillIdCompat(View view) {
    // Calls API 26 code without a version check, so callers must already be at API 26 or higher.
    // The wrapper is always new and never null, even if the id it holds is null.
    return AutofillIdCompat.of(Api26Impl.getAutofillId(view));
  }

  /**
   * Call only on API 30 or higher.
   */
  @RequiresApi(30)
  public static class Api30Impl {
    public static void setImportantForContentCapture(View view, int mode) {
      view.setImportantForContentCapture(mode);
    }
  }

  /**
   * Call only on API 29 or higher.
   */
  @RequiresApi(29)
  public static class Api29Impl {
    public static ContentCaptureSession getContentCaptureSession(View view) {
      return view.getContentCaptureSession();
    }
  }

  /**
   * Call only on API 26 or higher.
   */
  @RequiresApi(26)
  public static class Api26Impl {

    public static AutofillId getAutofillId(View view) {
      return view.getAutofillId();
    }
  }
}
