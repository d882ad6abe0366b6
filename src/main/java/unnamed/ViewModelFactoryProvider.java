/*
 * Returns the launcher's default ViewModel provider factory, asking the launcher again on each
 * invoke call.
 */
package unnamed;

import com.privenex.branovex.OfficeLauncher;

public final class ViewModelFactoryProvider implements h6c.a_2 {

    public final OfficeLauncher launcher;

    public ViewModelFactoryProvider(OfficeLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        return this.launcher.getDefaultViewModelProviderFactory();
    }
}
