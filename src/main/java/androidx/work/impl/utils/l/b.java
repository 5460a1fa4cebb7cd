package androidx.work.impl.utils.l;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.f_2;

import java.util.concurrent.Executor;

/**
 * An {@link a} that runs tasks on a wrapped background executor and posts
 * main-thread tasks through a {@link Handler}.
 */
public class b implements a {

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
    private final Executor a;

    public b(Executor executor) {
        a = new f_2(executor);
    }

    public void d(Runnable r) {
        b.post(r);
    }

    @Override
    public Executor a() {
        return c;
    }

    @Override
    public void b(Runnable runnable) {
        a.execute(runnable);
    }

    @Override
    public Executor c() {
        return a;
    }
}
