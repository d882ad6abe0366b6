package com.jalvidor.conference;

import android.text.Spannable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the conference dialer reads from the text of a meeting: it finds the dial-in numbers and
 * meeting codes, turns them into links, and dials them where the device can. Bound to the life of
 * the screen that shows the meeting (onPause, onDestroy).
 */
public interface ConferenceNumberSource {

    /** Dials the given number (with its codes) where the implementation can. */
    void dialNumber(@NonNull String place);

    /** Whether this source can dial at all; callers check it before {@link #dialNumber}. */
    boolean canDial();

    /** Parses text (an invitation) from the given sender, for its numbers and codes. */
    void addNumber(@NonNull String text, @NonNull String countryCode, @NonNull String organizer);

    /** Parses text again, for its numbers and codes. */
    void updateNumber(@NonNull String text, @NonNull String countryCode);

    /**
     * Returns text with the numbers found in it as links that call the listener. The offset is
     * where text starts in the whole of the meeting text the numbers were found in.
     */
    @NonNull
    Spannable linkify(@Nullable String text, int offset, @NonNull ConferenceDialerUrlSpan.ConferenceDialerHelper listener);

    void onPause();

    void onDestroy();
}
