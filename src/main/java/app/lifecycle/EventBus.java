package app.lifecycle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app-wide event bus. Subscribers register themselves and receive the events posted to it on
 * the thread their subscriber methods ask for; sticky events stay on the bus for later subscribers
 * until they are removed. One instance lives in the object graph.
 */
@Singleton
public class EventBus extends org.greenrobot.eventbus.EventBus {

    @Inject
    public EventBus() {
        super();
    }
}
