/*
 * Holds the user state loaded once from storage at construction and answers queries about it.
 * Every lookup goes through the states map of that object, keyed by state models. getState falls
 * back to a factory-built item with UNKNOWN status when no entry exists, and getAllStates makes
 * one such lookup per activity and location type. The active-type methods scan the same map for
 * entries whose status is Enter. StateChangeNotifier reads this state through getCurrentState.
 */
package fenronor.data.internal;

import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.ActivityUserStateData;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.LocationUserStateData;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class UserStateManager implements UserStateProvider {

    private UserStateStorage storage;
    /**
     * Package-visible and not final, so classes in this package can replace the state object;
     * getCurrentState returns whichever object is assigned at call time.
     */
    CurrentUserState currentState;
    private ThresholdProvider stateSource;
    private UserStateFactory stateFactory;

    public UserStateManager(@NonNull UserStateStorage storage, @NonNull ThresholdProvider stateSource
            , @NonNull UserStateFactory stateFactory) {
        this.storage = storage;
        // Storage returns an empty state when no file is saved or it cannot be read, so this field
        // starts non-null.
        this.currentState = this.storage.loadState();
        this.stateSource = stateSource;
        this.stateFactory = stateFactory;
    }

    @Override
    public final CurrentUserState getCurrentState() {
        return currentState;
    }

    @Override
    public final ArrayList<UserStateData> getAllStates() {
        ArrayList<UserStateData> stateDatas = new ArrayList<UserStateData>();
        for (UserStateActivityType type : UserStateActivityType.values()) {
            // ALL is excluded, so the list holds one entry per other activity type, followed by
            // one per other location type.
            if (type != UserStateActivityType.ALL) {
                // The probe model has zero for both numeric fields; it finds stored data only if
                // the map's key equality treats it as matching the stored model for that type.
                stateDatas.add(getState(new ActivityStateModel(0, 0, type)));
            }
        }

        for (UserStateLocationType type : UserStateLocationType.values()) {
            if (type != UserStateLocationType.ALL) {
                stateDatas.add(getState(new LocationStateModel(0, 0, type)));
            }
        }
        return stateDatas;
    }

    @Override
    public final UserStateData getState(StateModel stateModel) {
        UserStateData data = currentState.states.get(stateModel);
        // A missing entry is not inserted into the map, so each call for an untracked model builds
        // a new UNKNOWN item through the factory.
        if (data != null) {
            return data;
        } else {
            // no data tracked yet: report an unknown state
            return stateFactory.create(new UserStateItem(stateModel,
                    UserStateStatus.UNKNOWN));
        }
    }

    /**
     * Gets the current user activities as enter user state.
     *
     * @return the activity types.
     */
    public final ArrayList<UserStateActivityType> getActiveActivityTypes() {
        ArrayList<UserStateActivityType> res =
                new ArrayList<>();

        for (UserStateActivityType type : UserStateActivityType.values()) {
            if (type != UserStateActivityType.ALL) {
                ActivityStateModel stateModel = new ActivityStateModel(0, 0, type);
                // The cast assumes entries under activity models hold ActivityUserStateData; any
                // other stored type would throw ClassCastException.
                ActivityUserStateData data = (ActivityUserStateData) currentState.states.get(stateModel);
                // Only Enter counts as active; Exit, UNKNOWN or absent entries are left out.
                // Example: three activity types stored, two at Enter and one at Exit, gives a
                // two-element list in enum declaration order.
                if ((data != null) && (data.getUserStateStatus() == UserStateStatus.Enter)) {
                    res.add(data.getType());
                }
            }
        }

        return res;
    }

    /**
     * Gets the current user locations as enter user state.
     *
     * @return the location types.
     */
    public final ArrayList<UserStateLocationType> getActiveLocationTypes() {
        ArrayList<UserStateLocationType> res =
                new ArrayList<>();

        for (UserStateLocationType type : UserStateLocationType.values()) {
            if (type != UserStateLocationType.ALL) {
                // Same probe pattern as the activity scan, with a zero float confidence.
                LocationStateModel stateModel = new LocationStateModel(0, 0f, type);
                // Same cast assumption: entries under location models must hold
                // LocationUserStateData.
                LocationUserStateData data = (LocationUserStateData) currentState.states.get(stateModel);
                if (data != null && data.getUserStateStatus() == UserStateStatus.Enter) {
                    res.add(data.getType());
                }
            }
        }

        return res;
    }

}
