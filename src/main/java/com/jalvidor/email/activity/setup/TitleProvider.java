/*
 * Supplies a screen title, which may be null, as a CharSequence.
 */
package com.jalvidor.email.activity.setup;

import androidx.annotation.Nullable;

public interface TitleProvider {
    @Nullable CharSequence getTitle();
}
