/*
 * Base class whose instances each keep the EvInterface that EvInterface.getInterface() returns at
 * construction.
 */
package unnamed;

import com.privenex.office.evengine.EvInterface;

public abstract class EvInterfaceOwner {
    public final EvInterface evInterface;

    public EvInterfaceOwner() {
        this.evInterface = EvInterface.getInterface();
    }
}
