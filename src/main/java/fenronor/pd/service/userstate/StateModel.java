package fenronor.pd.service.userstate;

import java.io.Serializable;

/**
 * A user state at a time with its confidence. Models of the same type are equal, so that they key
 * one entry of the current user state.
 */
public abstract class StateModel implements Serializable {
    public long time;
    public float confidence;

    protected StateModel(long time, float confidence) {
        this.time = time;
        this.confidence = confidence;
    }

    protected abstract Object type();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((StateModel) o).type() == type();
    }

    @Override
    public int hashCode() {
        return type().hashCode();
    }
}
