/*
 * Runnable that calls initDocument on its DocSurfaceView each time it runs.
 */
package unnamed;

public final class ViewUpdateRunnable implements Runnable {

    public final DocSurfaceView renderer;

    public ViewUpdateRunnable(DocSurfaceView surfaceView) {
        this.renderer = surfaceView;
    }

    @Override
    public final void run() {
        renderer.initDocument();
    }
}
