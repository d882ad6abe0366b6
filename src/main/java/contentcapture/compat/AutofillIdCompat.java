package contentcapture.compat;

import android.view.autofill.AutofillId;

import androidx.annotation.RestrictTo;

import annotation2.RequiresApi;

/**
 * Autofill ids are unique identifiers for autofillable views.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AutofillIdCompat {
  /**
   * Held as Object, so the field's type names no class that is absent below API 26. getAutofillId
   * casts it back.
   */
  public final Object autofillId;

  @RequiresApi(26)
  public AutofillIdCompat(AutofillId autofillId) {
    this.autofillId = autofillId;
  }

  /**
   * Wraps a platform {@link AutofillId} object.
   *
   * @param autofillId the {@link AutofillId} instance
   * @return a new {@link AutofillIdCompat} instance
   */
  @RequiresApi(26)
  public static AutofillIdCompat of(AutofillId autofillId) {
    return new AutofillIdCompat(autofillId);
  }

  /** Returns the underlying {@link AutofillId} instance. */
  @RequiresApi(26)
  public AutofillId getAutofillId() {
    return (AutofillId) autofillId;
  }
}
