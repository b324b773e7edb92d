/*
 * Callback receiving a changed user state item plus optional event data.
 */
package fenronor.data.internal;

import fenronor.pd.service.userstate.UserStateItem;

public interface UserStateItemListener {
    void onItemChanged(UserStateItem data, Object... eventData);
}
