/*
 * Wraps a SheetTabPopup in a Runnable whose run method calls that popup's release.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final SheetTabPopup host;

    public DeferredCall(SheetTabPopup host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.release();
    }
}
