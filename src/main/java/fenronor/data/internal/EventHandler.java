/*
 * Callback for an event from a source carrying any number of payload values.
 */
package fenronor.data.internal;

import fenronor.pd.service.userstate.EventSource;

public interface EventHandler {
    void onEvent(EventSource source, Object... payload);
}
