package lifecycle;

/**
 * Posted on the event bus (not sticky) to have the secure activities that receive it finish
 * themselves. Carries nothing.
 */
public class FinishActivityEvent {
}
