/*
 * Second broadcast target for posted events; forwards each intent to the located EventBus, and
 * ignores it when DepsLocator supplies none.
 */
package unified.vpn.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventsBroadcastVpn extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        EventBus bus = DepsLocator.instance().optional(EventBus.class);
        if (bus == null) {
            return;
        }
        bus.handleEvent(intent);
    }

}
