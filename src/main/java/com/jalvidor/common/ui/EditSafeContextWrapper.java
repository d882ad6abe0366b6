package com.jalvidor.common.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A wrapper context that, in edit mode, provides no system services and wraps its
 * application context the same way.
 */
public class EditSafeContextWrapper extends ContextWrapper {

    private boolean editMode;

    public EditSafeContextWrapper(@NonNull Context context, boolean editMode) {
        super(context);
        this.editMode = editMode;
    }

    /**
     * In edit mode every service lookup returns null, so callers must cope with a null service.
     */
    @Nullable
    @Override
    public Object getSystemService(@NonNull String name) {
        if(editMode) {
            return null;
        } else {
            return super.getSystemService(name);
        }
    }

    /**
     * The application context is wrapped as well, so code that switches to it still gets no
     * services in edit mode.
     */
    @Override
    public Context getApplicationContext() {
        if(editMode) {
            return new EditSafeContextWrapper(super.getApplicationContext(), editMode);
        } else {
            return super.getApplicationContext();
        }
    }
}
