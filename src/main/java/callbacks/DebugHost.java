package callbacks;

/**
 * An activity that hosts the debug settings screen (settings.fragments.DebugFragment keeps it as
 * its host when the activity it attaches to is one). The fragment calls nothing on it yet, so it
 * declares no member.
 */
public interface DebugHost {
}
