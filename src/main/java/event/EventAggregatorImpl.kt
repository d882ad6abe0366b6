package event

import app.logging.Logger2
import common.delivery.EventAggregator
import org.greenrobot.eventbus.EventBus

/**
 * The content layer's [EventAggregator] on an EventBus of its own: subscribers receive the
 * published events in their `@Subscribe` methods. A subscriber is registered once, however often
 * it asks; disposing the aggregator unregisters every subscriber and drops the sticky events.
 */
class EventAggregatorImpl(private val logger: Logger2) : EventAggregator {

    private val tag = "EventAggregator"

    private val bus: EventBus = EventBus.builder().logNoSubscriberMessages(false).build()

    private val subscribers = LinkedHashSet<Any>()

    override fun register(subscriber: Any) {
        synchronized(bus) {
            if (!bus.isRegistered(subscriber)) {
                bus.register(subscriber)
                subscribers.add(subscriber)
            }
        }
    }

    override fun unregister(subscriber: Any) {
        synchronized(bus) {
            if (bus.isRegistered(subscriber)) {
                bus.unregister(subscriber)
            }
            subscribers.remove(subscriber)
        }
    }

    override fun publish(event: Any) {
        logger.debug(tag, "Publish " + event.javaClass.simpleName)
        bus.post(event)
    }

    override fun dispose() {
        synchronized(bus) {
            for (subscriber in subscribers) {
                if (bus.isRegistered(subscriber)) {
                    bus.unregister(subscriber)
                }
            }
            subscribers.clear()
            bus.removeAllStickyEvents()
        }
        logger.debug(tag, "Disposed")
    }

    /**
     * Called by the invalid-HMAC handlers (the data provider, the event status updater); no
     * subscriber takes a session event, so the reset is only logged, as the other invalid-HMAC
     * handlers do.
     */
    override fun onSessionReset() {
        logger.warn(tag, "Session reset: invalid HMAC")
    }

    /** The events carry no stored data, so a database upgrade changes nothing here. */
    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        logger.debug(tag, "Upgrade from $oldVersion to $newVersion: nothing to migrate")
    }
}
