/*
 * Callback contract through which the event bus hands each received event object.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

interface BusListener {

    void onReceiveEvent(@NonNull Object event);

}
