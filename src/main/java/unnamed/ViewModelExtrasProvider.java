/*
 * Producer whose every invoke call asks the launcher afresh for its default ViewModel creation
 * extras rather than caching them.
 */
package unnamed;

import com.privenex.branovex.OfficeLauncher;

import functions.Producer;

public final class ViewModelExtrasProvider implements Producer {

    public final OfficeLauncher launcher;

    public ViewModelExtrasProvider(OfficeLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        return this.launcher.getDefaultViewModelCreationExtras();
    }

}
