/*
 * Context wrapper that, when editMode is set, hands out no system services and carries the flag
 * over to the application context it returns. With editMode false it defers entirely to the base
 * context.
 */
package app.recurrence;

import android.content.Context;
import android.content.ContextWrapper;

import annotation2.NonNull2;
import annotation2.Nullable;

public class EditModeContextWrapper extends ContextWrapper {
  public boolean editMode;

  public EditModeContextWrapper(@NonNull2 Context base, boolean editMode) {
    super(base);
    this.editMode = editMode;
  }

  @Override
  public Context getApplicationContext() {
    if (editMode) {
      // The application context is wrapped too, so code that switches to it still gets no system
      // services; a new wrapper is created on each call.
      return new EditModeContextWrapper(super.getApplicationContext(), editMode);
    }

    return super.getApplicationContext();
  }

  @Override
  @Nullable
  public Object getSystemService(@NonNull2 String name) {
    // No system services are handed out in edit mode
    if (editMode) {
      return null;
    }

    return super.getSystemService(name);
  }
}
