package app.di4;

/**
 * The graph's getSnippetConfig(): the length of the message snippet that a mail notification shows
 * (EmailNotifications). No setting, console key or feature of the tree turns long snippets on, so
 * they are off and the notification keeps its own limit.
 */
public final class SnippetConfig {

    public boolean isLongSnippetsEnabled() {
        return false;
    }
}
