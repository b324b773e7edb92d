/*
 * Callback that receives one batch of results as an untyped ArrayList.
 */
package fenronor.data.internal;

import java.util.ArrayList;

public interface ResultListener {
    void onResults(ArrayList results);
}
