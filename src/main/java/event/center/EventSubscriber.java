/*
 * Callback for EventBus subscribers, called with each BusEvent whose id they registered for.
 */
package event.center;

public interface EventSubscriber {
    void onEvent(BusEvent event);
}
