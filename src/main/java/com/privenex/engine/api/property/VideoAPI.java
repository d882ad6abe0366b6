/*
 * Adds getting and setting of video repeat to ObjectAPI. getInstance lazily creates one shared
 * VideoImpl under a class lock and returns it on every later call.
 */
package com.privenex.engine.api.property;

public abstract class VideoAPI extends ObjectAPI {
    private static VideoAPI sVideoAPI;

    abstract public boolean getVideoRepeatValue();
    abstract public void setVideoRepeat(boolean isRepeat);

    public static VideoAPI getInstance() {
        if ( sVideoAPI == null ) {
            synchronized( VideoAPI.class ) {
                if ( sVideoAPI == null ) {
                    sVideoAPI = new VideoImpl();
                }
            }
        }
        return sVideoAPI;
    }
}
