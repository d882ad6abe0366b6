package lifecycle;

/**
 * Posted on the event bus when the app's theme (night mode) setting changed, so that the secure
 * activities apply the current theme. Carries nothing.
 */
public class ThemeChangeEvent {
}
