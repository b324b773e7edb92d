/*
 * Contract for reading user states: the current snapshot, every known state as a list, or the one
 * state that matches a given state model.
 */
package fenronor.data.internal;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.StateModel;
import java.util.ArrayList;

public interface UserStateProvider {
    CurrentUserState getCurrentState();

    ArrayList<UserStateData> getAllStates();

    UserStateData getState(StateModel stateModel);
}
