package com.jalvidor.mail.utils;

/**
 * Posted on the app's event bus when the dark mode of the email content was turned on or off; the
 * conversation view then reads the night-mode state again and redraws its messages. It carries
 * nothing: subscribers read the current state themselves.
 */
public class ContentDarkModeEvent {
}
