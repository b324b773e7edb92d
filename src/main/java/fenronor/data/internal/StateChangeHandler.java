/*
 * Receives a changed state model with optional event data.
 */
package fenronor.data.internal;

import fenronor.pd.service.userstate.StateModel;

public interface StateChangeHandler {
    void update(StateModel stateModel, Object... data);
}
