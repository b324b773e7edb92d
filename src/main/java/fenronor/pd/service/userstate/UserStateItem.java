/*
 * Pairs a state model with the status it was reported with, and derives the item's category from
 * the model's runtime type.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

public final class UserStateItem {
    public StateModel model;
    public UserStateStatus status;

    public UserStateItem(StateModel model, UserStateStatus status) {
        this.model = model;
        this.status = status;
    }

    /**
     * Any model that is not an ActivityStateModel counts as a location, and so does a null model,
     * because instanceof is false for null.
     */
    public UserStateCategory getCategory() {
        return model instanceof ActivityStateModel ? UserStateCategory.Activity : UserStateCategory.Location;
    }
}
