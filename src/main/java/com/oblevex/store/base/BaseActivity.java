/*
 * Base screen that declares the lifecycle hooks subclasses fill in (find views, set logic, load
 * data, show loading, error and content) and owns one thread pool shared by every subclass through
 * the static EXECUTOR.
 */
package com.oblevex.store.base;

import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2;
    /**
     * The bounded queue decides when extra threads start: threads beyond the core count are added
     * only once 16 tasks are waiting.
     */
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<Runnable>(16);

    /**
     * Pool threads are numbered "PRESENT #1", "PRESENT #2" and so on from a counter shared by the
     * whole pool.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "PRESENT #" + counter.getAndIncrement());
        }
    };

    /**
     * With 4 processors, 4 threads stay alive, up to 8 run, and 16 more tasks wait; once all are
     * busy and the queue is full, a new task is rejected with RejectedExecutionException.
     */
    protected static final ExecutorService EXECUTOR= new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            60, TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);

    public abstract void setLogic();

    public abstract void findView();

    public abstract void showView();

    public abstract void loadData();

    public abstract void showError();

    public abstract void showLoading();
}
