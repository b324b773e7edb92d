package fenronor.data.internal;

import fenronor.pd.service.userstate.EventSource;

/**
 * the UserStateEventListener interface, gets called when There is an update to an event
 */
public interface UserStateEventListener {
    /**
     * Subscribes a listener to the updates of an event
     *
     * @param userStateType the User State Type
     * @param event         the event listener interface
     */
    void subscribe(EventSource userStateType, BaseEventListener event);
}
