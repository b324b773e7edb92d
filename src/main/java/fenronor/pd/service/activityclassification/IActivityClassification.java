/*
 * Empty interface that declares no methods, so implementers take on nothing.
 */
package fenronor.pd.service.activityclassification;

public interface IActivityClassification {
}
