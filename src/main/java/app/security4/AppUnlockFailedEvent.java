package app.security4;

/**
 * Posted on the event bus when an attempt to unlock the app failed; the screens that wait for
 * the unlock take it as the signal to stop waiting.
 */
public class AppUnlockFailedEvent {
}
