package androidx.work.impl.utils.l;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * A {@link TaskExecutor} that runs tasks on a wrapped background executor and posts
 * main-thread tasks through a {@link Handler}.
 */
public class b implements TaskExecutor {

    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread constructs
     * this object.
     */
    private final Handler b = new Handler(Looper.getMainLooper());
    /**
     * Forwards to d, so work given to this executor is posted and never runs inline on the caller.
     */
    private final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            d(command);
        }
    };
    private final SerialExecutorImpl a;

    public b(Executor executor) {
        a = new SerialExecutorImpl(executor);
    }

    public void d(Runnable r) {
        b.post(r);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return c;
    }

    @Override
    public void executeOnTaskThread(Runnable runnable) {
        a.execute(runnable);
    }

    @Override
    public SerialExecutor getSerialTaskExecutor() {
        return a;
    }
}
