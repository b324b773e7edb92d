/*
 * Five activity kinds plus a sixth constant, ALL.
 */
package fenronor.pd.service.api.userstate.activity;

public enum UserStateActivityType {
    CYCLING, RUNNING, WALKING, DRIVING, ASLEEP, ALL
}
