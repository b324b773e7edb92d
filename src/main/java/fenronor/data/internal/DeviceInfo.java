/*
 * Captures the service's package name once, when it is constructed.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

public final class DeviceInfo {
    public final String packageName;

    public DeviceInfo(MobilityService service) {
        packageName = service.getPackageName();
    }
}
