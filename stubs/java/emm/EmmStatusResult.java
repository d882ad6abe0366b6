// Stand-in for the EMM app-status answer (see EmmStatusChecker): the state and the compliance the
// console's app-status endpoint would report.
package emm;

import com.lanrilor.sdk.emm.State;

public final class EmmStatusResult {

    private final State state;

    private final boolean compliant;

    public EmmStatusResult(State state, boolean compliant) {
        this.state = state;
        this.compliant = compliant;
    }

    public State getState() {
        return state;
    }

    public boolean isCompliant() {
        return compliant;
    }
}
