package fenronor.data.internal;

import fenronor.pd.service.MobilityService$17;

public final class ServiceCondition implements Checkable {
    private PlaceTracker.Listener t;

    public ServiceCondition(MobilityService$17 t) {
        super();
        this.t = t;
    }

    @Override
    public final boolean check() {
        return t.isActive();
    }
}
