package fenronor.data.internal;

import android.hardware.SensorEventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a sensor's readings in the store and forwards its events to the listeners added here.
 */
public abstract class BaseSensorListener {
    protected final SensorStore store;
    public final List<SensorEventListener> listeners = new CopyOnWriteArrayList<>();

    protected BaseSensorListener(SensorStore store) {
        this.store = store;
    }

    public abstract Object getListener();
}
