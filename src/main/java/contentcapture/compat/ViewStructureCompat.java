/*
 * Wraps a platform ViewStructure so callers, such as
 * ContentCaptureSessionCompat.newVirtualViewStructure, can set a node's id, bounds, class name,
 * text, text style and content description, and can read its extras. Each instance method casts
 * the stored object back to ViewStructure and passes it to a matching static method in Api23Impl,
 * which makes the one platform call. No method here checks Build.VERSION, so callers must already
 * be running on API 23 or higher.
 */
package contentcapture.compat;

import android.os.Bundle;
import android.view.ViewStructure;

import androidx.annotation.RestrictTo;

import annotation2.RequiresApi;

/**
 * Wraps a platform {@link ViewStructure}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ViewStructureCompat {
  /**
   * Typed as Object rather than ViewStructure, so every method casts it on use. Being final, one
   * wrapper always refers to the same structure.
   */
  public final Object structure;


  /**
   * Null is accepted without a check. The casts below still succeed on null, but each forwarding
   * call then throws NullPointerException, and getViewStructure returns null.
   */
  public ViewStructureCompat(ViewStructure structure) {
    this.structure = structure;
  }

  /**
   * Wraps a platform {@link ViewStructure} object.
   *
   * @param structure the {@link ViewStructure} instance
   * @return a new {@link ViewStructureCompat} instance
   */
  @RequiresApi(23)
  public static ViewStructureCompat wrap(ViewStructure structure) {
    return new ViewStructureCompat(structure);
  }

  /**
   * See {@link ViewStructure#getExtras()}.
   */
  public Bundle getExtras() {
    // Entries written to the returned Bundle are stored on the wrapped structure itself, not on a
    // copy.
    return Api23Impl.getExtras((ViewStructure) structure);
  }

  /**
   * Returns the underlying {@link ViewStructure} instance.
   */
  @RequiresApi(23)
  public ViewStructure getViewStructure() {
    return (ViewStructure) structure;
  }

  /** See {@link ViewStructure#setId(int, String, String, String)}. */
  public void setId(int id, String packageName, String typeName, String entryName) {
    Api23Impl.setId((ViewStructure) structure, id, packageName, typeName, entryName);
  }

  /** See {@link ViewStructure#setDimens(int, int, int, int, int, int)}. */
  public void setDimens(int left, int top, int scrollX, int scrollY, int width, int height) {
    Api23Impl.setDimens((ViewStructure) structure, left, top, scrollX, scrollY, width, height);
  }


  /** See {@link ViewStructure#setClassName(String)}. */
  public void setClassName(String className) {
    Api23Impl.setClassName((ViewStructure) structure, className);
  }

  /** See {@link ViewStructure#setText(CharSequence)}. */
  public void setText(CharSequence char_list) {
    Api23Impl.setText((ViewStructure) structure, char_list);
  }

  /** See {@link ViewStructure#setTextStyle(float, int, int, int)}. */
  public void setTextStyle(float size, int fgColor, int bgColor, int style) {
    Api23Impl.setTextStyle((ViewStructure) structure, size, fgColor, bgColor, style);
  }

  /** See {@link ViewStructure#setContentDescription(CharSequence)}. */
  public void setContentDescription(CharSequence contentDescription) {
    Api23Impl.setContentDescription((ViewStructure) structure, contentDescription);
  }

  /**
   * Static forwarders that hold the only direct calls on ViewStructure, so the API 23 annotation
   * covers all of them in one place.
   */
  @RequiresApi(23)
  public static class Api23Impl {
    public static Bundle getExtras(ViewStructure structure) {
      return structure.getExtras();
    }

    public static void setId(ViewStructure structure, int virtualId, String packageName, String typeName, String entryName) {
      structure.setId(virtualId, packageName, typeName, entryName);
    }

    public static void setDimens(ViewStructure structure, int left, int top, int scrollX, int scrollY, int width, int height) {
      structure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    public static void setClassName(ViewStructure structure, String className) {
      structure.setClassName(className);
    }

    public static void setText(ViewStructure structure, CharSequence text) {
      structure.setText(text);
    }

    public static void setTextStyle(ViewStructure structure, float size, int fgColor, int bgColor, int style) {
      structure.setTextStyle(size, fgColor, bgColor, style);
    }

    public static void setContentDescription(ViewStructure structure, CharSequence contentDescription) {
      structure.setContentDescription(contentDescription);
    }
  }

}
