/*
 * Callback that receives a MetaState type together with its MetaStateEvent.
 */
package fenronor.data.internal;

import fenronor.pd.service.metastate.MetaStateEvent;

public interface MetaStateListener {
    void onEvent(MetaState type, MetaStateEvent event);
}
