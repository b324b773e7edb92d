/*
 * Maps each state model to its reported data. Because models compare by class and type, there is
 * one entry for each state type.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateData;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CurrentUserState implements Serializable {
    public Map<StateModel, UserStateData> states = new HashMap<>();
}
