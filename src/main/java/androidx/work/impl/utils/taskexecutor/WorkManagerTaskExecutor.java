package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

/**
 * A {@link TaskExecutor} that runs tasks on a wrapped background executor and posts
 * main-thread tasks through a {@link Handler}.
 */
public class WorkManagerTaskExecutor implements TaskExecutor {

    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread constructs
     * this object.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Forwards to postToMainThread, so work given to this executor is posted and never runs inline
     * on the caller.
     */
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            postToMainThread(command);
        }
    };
    /**
     * Each task goes through the serial wrapper; the test expects tasks to run one at a time, in
     * submission order, each handed to the given executor separately.
     */
    private final SerialExecutorImpl backgroundExecutor;

    public WorkManagerTaskExecutor(Executor executor) {
        backgroundExecutor = new SerialExecutorImpl(executor);
    }

    /**
     * Always queues r on the main looper, even from the main thread, so it runs on a later loop
     * turn and never inside this call.
     */
    public void postToMainThread(Runnable r) {
        mainThreadHandler.post(r);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void executeOnTaskThread(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public SerialExecutor getSerialTaskExecutor() {
        // The same executor that executeOnTaskThread feeds, so tasks from both paths share one
        // order.
        return backgroundExecutor;
    }
}
