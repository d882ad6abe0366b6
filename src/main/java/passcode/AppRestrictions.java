package passcode;

/**
 * Whether the app may set its passcode token up by itself (a static passcode, a token rotation
 * without the console): component.AppComponent.getAppRestrictions() hands it out.
 */
public interface AppRestrictions {

    /** True while the app may not set the token up by itself. */
    boolean isRestricted();
}
