/*
 * Carries Parcelable events between components through app broadcasts and delivers them to
 * registered listeners. post puts the object under EXTRA_OBJECT in one explicit intent per
 * receiver class; each receiver finds the bus and calls handleEvent, which reads the object on a
 * background task and hands it to every listener present at that moment. The listener list is
 * guarded by locking on itself.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.anchorfree.bolts.Task;

import java.util.ArrayList;
import java.util.List;

class EventBus {

    @NonNull
    public static final String EXTRA_OBJECT = "extra:object";

    private final List<BusListener> listeners;

    @NonNull
    private final Context context;

    public interface BusSubscription {
        void cancel();
    }

    void notifyListeners(@NonNull Parcelable object) {
        synchronized (listeners) {
            // Iterates a copy so a listener that registers or unregisters during delivery cannot
            // break the loop.
            for (BusListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveEvent(object);
            }
        }
    }

    void handleEvent(@NonNull Intent intent) {
        Task.callInBackground(() -> {
            Parcelable object = intent.getParcelableExtra(EXTRA_OBJECT);
            // Intents without the extra are dropped silently.
            if (object != null) {
                notifyListeners(object);
            }
            return null;
        });
    }

    public EventBus(@NonNull Context context) {
        this.context = context;
        listeners = new ArrayList<>();
    }

    private String action(@NonNull Context context) {
        return context.getPackageName() + ".unified.sdk.events.actions";
    }

    @NonNull
    public BusSubscription register(@NonNull BusListener busListener) {
        synchronized (listeners) {
            listeners.add(busListener);
        }
        // cancel on the returned subscription just calls unregister with the same listener.
        return () -> unregister(busListener);
    }

    public void unregister(@NonNull BusListener busListener) {
        synchronized (listeners) {
            listeners.remove(busListener);
        }
    }

    public void post(@NonNull Parcelable object) {
        sendToReceiver(object, EventsBroadcast.class);
        sendToReceiver(object, EventsBroadcastVpn.class);
    }

    private <T> void sendToReceiver(@NonNull Parcelable object, @NonNull Class<T> clz) {
        Intent data = new Intent(context, clz);
        data.putExtra(EXTRA_OBJECT, object);
        data.setAction(action(context));
        context.sendBroadcast(data);
    }

}
