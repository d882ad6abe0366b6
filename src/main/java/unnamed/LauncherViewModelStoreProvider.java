package unnamed;

import com.privenex.branovex.OfficeLauncher;

/**
 * Provider whose invoke returns the launcher's ViewModelStore, looked up on each call instead of
 * stored.
 */
public final class LauncherViewModelStoreProvider implements h6c.a_2 {
    public final OfficeLauncher launcher;

    public LauncherViewModelStoreProvider(OfficeLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        return launcher.getViewModelStore();
    }
}
