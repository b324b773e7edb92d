/*
 * Base for reported user states. It holds status, time, confidence and coordinates, all set once
 * by subclasses through the protected constructor. writeToParcel writes them in a fixed order
 * (status name, time, confidence, lat, lon), and any reader of the parcel must follow that order.
 */
package fenronor.pd.service.api.userstate;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A user state as the service reports it: its status, when, how sure, and where.
 */
public abstract class UserStateData implements Parcelable, Serializable {
    private UserStateStatus status;
    private long time;
    private float confidence;
    private double lat;
    private double lon;

    protected UserStateData(UserStateStatus status, long time, float confidence, double lat, double lon) {
        this.status = status;
        this.time = time;
        this.confidence = confidence;
        this.lat = lat;
        this.lon = lon;
    }

    public UserStateStatus getUserStateStatus() {
        return status;
    }

    public float getConfidenceLevel() {
        return confidence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is written as its enum name, and a null status throws here.
        dest.writeString(status.name());
        dest.writeLong(time);
        dest.writeFloat(confidence);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }
}
