/*
 * Supplies the context, the configuration and the scan-collector and event-flusher lists that the
 * list factories request.
 */
package fenronor.data.internal;

import android.content.Context;
import java.util.List;

public interface AppComponent {
    Context provideContext();

    Config provideConfig();

    List provideScanCollectors(ScanCollector collector);

    List provideEventFlushers(EventFlusher flusher);
}
