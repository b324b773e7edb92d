/*
 * Builds the user-state pipeline and reacts to its item changes. Incoming events go to the
 * dispatcher and its listeners, and the notifier calls back onItemChanged. That method records and
 * saves the new state, then reports analytics, broadcasts and logs when an item's status actually
 * changes. Configuration updates both storage and the live thresholds. reportLocation,
 * reportActivity and refresh only broadcast what the repository holds.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.UserStateData;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.CurrentUserState;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.userstate.LocationStateModel;
import fenronor.pd.service.userstate.StateModel;
import fenronor.pd.service.userstate.UserStateItem;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class UserStateTracker implements UserStateItemListener {
    private static char cipherKey4 = '\u8e2d';
    private static char cipherKey1 = '\u0d9d';
    private static char cipherKey3 = '\u4646';
    private static char cipherKey2 = '\uc3d4';

    private MobilityService service;
    public EventDispatcher dispatcher;
    private UserStateFactory evaluator;
    private UserStateStorage store;
    private ThresholdProvider thresholds;
    public UserStateManager repository;
    private StateBroadcaster broadcaster;
    private StateChangeNotifier coordinator;

    public UserStateTracker(MobilityService service, MobilityServiceCallbacks callbacks) {
        this.service = service;
        // Construction order follows dependencies. The store must exist before ThresholdProvider
        // reads its config, and the repository needs store, thresholds and evaluator. The
        // dispatcher comes last because its constructor creates every listener around the
        // notifier.
        evaluator = new UserStateFactory(callbacks);
        store = new UserStateStorage(this.service);
        thresholds = new ThresholdProvider(store);
        repository = new UserStateManager(store, thresholds, evaluator);
        broadcaster = new StateBroadcaster(this.service, thresholds, repository);
        coordinator = new StateChangeNotifier(repository, thresholds, this);
        dispatcher = new EventDispatcher(coordinator, callbacks);
    }

    public final void configure(@NonNull UserStateConfig config) {
        // Persists first and then swaps the live maps, so the new thresholds take effect for the
        // next event even though the ThresholdProvider object is kept.
        store.saveActivityConfig(config);
        store.saveLocationConfig(config);
        thresholds.activityThresholds = config.getActivityConfig();
        thresholds.locationThresholds = config.getLocationConfig();
    }

    // Decodes an obfuscated string constant two characters at a time.
    private static String decode(String s) {
        // Works on two characters per step, so the input length must be even; each pair is
        // deciphered in place with the four static keys.
        char[] source = s.toCharArray();
        char[] result = new char[source.length];
        char[] pair = new char[2];
        for (int i = 0; i < source.length; i += 2) {
            pair[0] = source[i];
            pair[1] = source[i + 1];
            CharCipher.decipher(pair, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }
        // The first decoded character holds the length of the text.
        return new String(result, 1, result[0]);
    }

    @Override
    public final void onItemChanged(UserStateItem item, Object... payload) {
        // The previous data is read before the put below overwrites it, because the transition
        // check further down compares against it.
        UserStateData oldState = repository.currentState.states.get(item.model);
        UserStateData newState = evaluator.create(item, payload);

        // The map entry is replaced on every call, even when the status is unchanged.
        repository.currentState.states.put(item.model, newState);

        // Persist the current user state.
        CurrentUserState currentState = repository.currentState;
        FileOutputStream fileStream = null;
        ObjectOutputStream objectStream = null;
        try {
            // The whole CurrentUserState is rewritten to the app's private file each time;
            // MODE_PRIVATE without append truncates what was there.
            fileStream = store.service.openFileOutput(UserStateStorage.decodeString("").intern(), Context.MODE_PRIVATE);
            objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(currentState);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // The streams are still closed below.
        } finally {
            try {
                if (objectStream != null) {
                    // Closing the object stream first flushes its buffered data into the file
                    // stream; the second close is then harmless.
                    objectStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
                FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE,
                        UserStateStorage.decodeString("").intern());
            }
        }

        // With no previous data the old status counts as Exit, so a first Enter is treated as a
        // change while a first Exit is not. For example, an item with status Enter and no stored
        // entry passes this check.
        UserStateStatus oldStatus = oldState != null ? oldState.getUserStateStatus() : UserStateStatus.Exit;
        if (!item.status.equals(oldStatus)) {

            // Only Activity entries report analytics, and only for the five listed types; other
            // activity types and all exits report nothing.
            if (item.getCategory() == UserStateCategory.Activity && item.status == UserStateStatus.Enter) {
                switch (((ActivityStateModel) item.model).activityType) {
                    case CYCLING:
                        AnalyticsReporter.report(FenronorServiceAnalyticsParams.CYCLING_ENTERED);
                        break;
                    case RUNNING:
                        AnalyticsReporter.report(FenronorServiceAnalyticsParams.RUNNING_ENTERED);
                        break;
                    case WALKING:
                        AnalyticsReporter.report(FenronorServiceAnalyticsParams.WALKING_ENTERED);
                        break;
                    case DRIVING:
                        AnalyticsReporter.report(FenronorServiceAnalyticsParams.DRIVING_ENTERED);
                        break;
                    case ASLEEP:
                        AnalyticsReporter.report(FenronorServiceAnalyticsParams.ASLEEP_ENTERED);
                        break;
                }
            }

            StateModel model = item.model;
            // The broadcast goes out only if the type has its own or an ALL threshold entry. Any
            // model that is not an ActivityStateModel is handled as a LocationStateModel.
            if (model instanceof ActivityStateModel
                    ? broadcaster.thresholds.isActivityEnabled(((ActivityStateModel) model).activityType)
                    : broadcaster.thresholds.isLocationEnabled(((LocationStateModel) model).locationType)) {
                Intent intent = new Intent();
                if (!(model instanceof ActivityStateModel)) {
                    intent.setAction(StateBroadcaster.decode("", 49, (byte) 16).intern());
                    // Both branches put the type under the same extra key and differ only in the
                    // action; the new data is then added as a Parcelable.
                    intent.putExtra(StateBroadcaster.decode("", 4, (byte) 67).intern(),
                            ((LocationStateModel) model).locationType);
                } else {
                    intent.setAction(StateBroadcaster.decode("", 44, (byte) 93).intern());
                    intent.putExtra(StateBroadcaster.decode("", 4, (byte) 67).intern(),
                            ((ActivityStateModel) model).activityType);
                }
                intent.putExtra(StateBroadcaster.decode("", 15, (byte) 104).intern(), (Parcelable) newState);
                broadcaster.service.sendBroadcast(intent);
            }

            String stateName = item.getCategory() != UserStateCategory.Activity
                    ? ((LocationStateModel) item.model).locationType.name()
                    : ((ActivityStateModel) item.model).activityType.name();

            // Logs every status change with the type name, the new status and the raw payload,
            // whether or not a broadcast was sent.
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE
                    , decode("").intern(), stateName, item.status, payload);
        }
    }

    public final void refresh() {
        broadcaster.broadcastAll();
    }

    public final void dispatchEvent(EventSource source, Object... payload) {
        // Delivery happens synchronously on the calling thread through the dispatcher's handler
        // lists.
        dispatcher.dispatch(source, payload);
    }

    public final void reportLocation(UserStateLocationType type) {
        // The model carries only the type, with zero time and confidence; broadcastState sends
        // whatever repository.getState returns for it.
        broadcaster.broadcastState(new LocationStateModel(0L, 0.0F, type));
    }

    public final void reportActivity(UserStateActivityType type) {
        broadcaster.broadcastState(new ActivityStateModel(0L, 0.0F, type));
    }
}
