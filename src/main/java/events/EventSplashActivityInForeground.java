package events;

/**
 * Posted (sticky) on the event bus while the SDK splash screen is in front, and removed when it
 * goes away, so that the splash screen is not started a second time on top of itself.
 */
public class EventSplashActivityInForeground {
}
