/*
 * Final class with no members, so an instance carries no data.
 */
package fenronor.pd.service.metastate;

public final class MetaStateEvent {
}
