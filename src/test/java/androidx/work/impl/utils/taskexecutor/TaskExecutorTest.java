/*
 * Drives WorkManagerTaskExecutor under Robolectric, with a counting wrapper around a four-thread
 * pool. Five sleeping tasks go to executeOnTaskThread, and the test checks three things: they ran
 * in submission order, no two ran at once, and each was handed to the wrapped executor. It then
 * checks that the main-thread executor posts work rather than running it inline.
 */
package androidx.work.impl.utils.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void taskThreadRunsOneAtATimeInOrderAndMainThreadTasksArePosted() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        AtomicInteger handedOn = new AtomicInteger();
        // handedOn counts each hand-off from the serial executor to the pool, so five tasks must
        // give exactly five.
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(command -> {
            handedOn.incrementAndGet();
            pool.execute(command);
        });
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicBoolean overlapped = new AtomicBoolean();
        for (int i = 0; i < 5; i++) {
            int task = i;
            executor.executeOnTaskThread(() -> {
                // The swap happens only from false, so once any task sees another task running,
                // the flag stays true.
                overlapped.compareAndSet(false, running.incrementAndGet() > 1);
                // The 20 ms sleep widens the window in which a second task would overlap if the
                // serial executor let it start early.
                sleep();
                order.add(task);
                running.decrementAndGet();
            });
        }
        // Polls for up to five seconds, so a stalled pool fails the order assertion instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while (order.size() < 5 && System.currentTimeMillis() < end) {
            sleep();
        }
        assertEquals(List.of(0, 1, 2, 3, 4), order);
        assertFalse(overlapped.get());
        assertEquals(5, handedOn.get());
        pool.shutdown();

        AtomicBoolean onMain = new AtomicBoolean();
        executor.getMainThreadExecutor().execute(() -> onMain.set(Looper.myLooper() == Looper.getMainLooper()));
        // The test runs on the main looper's thread, so an inline run would already have set the
        // flag. It stays false until the looper is idled.
        assertFalse(onMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain.get());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
