package root;

/**
 * The root check's set-up step that the device check runs before it reads
 * CompromiseDetector.isRootDetected() (LanriLorDevice). The tree holds no separate root-check
 * engine to prepare: the detection is CompromiseDetector's own, so this step prepares nothing and
 * reports nothing; it never marks the device as clean.
 */
public class RootCheckInitializer {

    public void initialize() {
        // Nothing to prepare: CompromiseDetector keeps the result that the caller reads next.
    }
}
