/*
 * Robolectric tests for EventBus. They check that a posted Parcelable reaches listeners off the
 * main thread, once through each of two broadcast receivers. They also check that a listener that
 * cancels its subscription gets no more events, and that a broadcast carrying no event calls no
 * listener. Before each test, setUp puts this bus into the shared DepsLocator, and the assertions
 * expect broadcasts to reach this bus's listeners.
 */
package unified.vpn.sdk;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final EventBus bus = new EventBus(context);
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        DepsLocator.instance().register(EventBus.class, bus);
    }

    private void post(Parcelable event) {
        bus.post(event);
        // Running the main looper's queued work lets the sent broadcasts be handled before the
        // test waits for results.
        shadowOf(getMainLooper()).idle();
    }

    private static Object take(BlockingQueue<Object> queue) throws InterruptedException {
        // Delivery happens on another thread, so this waits up to five seconds and returns null on
        // timeout rather than blocking forever.
        return queue.poll(5, SECONDS);
    }

    @Test
    public void postReachesListenerOffMainThreadThroughBothReceivers() throws Exception {
        // A call on the main thread records "main" instead of the event, which would break the
        // frequency counts below.
        bus.register(event -> events.add(getMainLooper().isCurrentThread() ? "main" : event));
        Point point = new Point(1, 2);
        Rect rect = new Rect(1, 2, 3, 4);
        post(point);
        post(rect);

        // Two posts give four deliveries: each event arrives once per receiver.
        List<Object> got = Arrays.asList(take(events), take(events), take(events), take(events));
        assertEquals(2, Collections.frequency(got, point));
        assertEquals(2, Collections.frequency(got, rect));
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Broadcasts go out in a fixed order: EventsBroadcast first, then EventsBroadcastVpn.
        assertEquals(EventsBroadcast.class.getName(), sent.get(0).getComponent().getClassName());
        assertEquals(EventsBroadcastVpn.class.getName(), sent.get(1).getComponent().getClassName());
        for (Intent intent : sent) {
            assertEquals(context.getPackageName() + ".unified.sdk.events.actions", intent.getAction());
        }
    }

    @Test
    public void cancelledListenerGetsNothingMore() throws Exception {
        BlockingQueue<Object> second = new LinkedBlockingQueue<>();
        // A one-element array lets the lambda reach its own subscription, which is assigned only
        // after register returns.
        EventBus.BusSubscription[] subscription = {null};
        subscription[0] = bus.register(event -> {
            events.add(event);
            subscription[0].cancel();
        });
        bus.register(second::add);
        Point point = new Point(1, 2);
        post(point);
        // The first cancels itself; the second still gets both.
        assertEquals(point, take(second));
        assertEquals(point, take(second));
        // A non-blocking poll, since deliveries were already seen through the second queue.
        assertEquals(point, events.poll());
        assertNull(events.poll());
    }

    @Test
    public void broadcastWithoutTheObjectIsDropped() throws Exception {
        bus.register(event -> events.add("called"));
        // An explicit intent with no extras, so it carries no event object.
        context.sendBroadcast(new Intent(context, EventsBroadcast.class));
        shadowOf(getMainLooper()).idle();
        // Waits one second for a call that must never come.
        assertNull(events.poll(1, SECONDS));
    }

}
