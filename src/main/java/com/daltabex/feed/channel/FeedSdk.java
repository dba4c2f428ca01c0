/*
 * Runs repository work off the main thread and delivers results back on it. Each load method
 * submits a task to the executor, calls the repository there, and posts onSuccess or onError, then
 * onComplete, through a Handler bound to the main looper. Report methods send their event maps the
 * same way but never call back. Holder assembles the parts and fills in defaults for any that are
 * missing, and ServiceHolder keeps one process-wide instance in a static field that
 * buildAndRegister sets.
 */
package com.daltabex.feed.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltabex.feed.ad.AdRenderer;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.support.FeedJsonParser;
import com.daltabex.feed.support.HttpHelper;
import com.daltabex.feedad.manager.FeedAdImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedSdk implements EventTracker {

    /**
     * Process-wide instance; register writes it and ServiceHolder.getInstance reads it.
     */
    private static EventTracker instance;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever executor thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private ChannelRepository repository;

    public static final ServiceHolder Companion = new ServiceHolder(null);

    public FeedSdk(ExecutorService executor,ChannelRepository repository) {
        Intrinsics.checkParameterIsNotNull(executor, "executor");
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        this.executor = executor;
        this.repository = repository;
    }

    public static final Handler getMainHandler(FeedSdk feedSdk) {
        return feedSdk.mainHandler;
    }

    public static final void setInstance(EventTracker eventTracker) {
        instance = eventTracker;
    }

    public static final EventTracker getInstance() {
        return instance;
    }

    public final ChannelRepository getRepository() {
        return this.repository;
    }

    /**
     * Default executor. The core size is the CPU count + 1 and the maximum is twice the core size
     * + 1, so 4 CPUs give 5 core and 11 maximum threads; threads above the core size stop after 60
     * idle seconds.
     */
    public static final class ThreadPoolHolder {
        private final String threadName = "feed_thread";
        private final int cpuCount = Runtime.getRuntime().availableProcessors();
        private final int corePoolSize = this.cpuCount + 1;
        private final int maxPoolSize = (this.corePoolSize * 2) + 1;
        private final long keepAliveTime = 60;

        /**
         * Holds at most 64 waiting tasks; ThreadPoolExecutor starts threads beyond the core size
         * only once this queue is full.
         */
        private final ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(64);
        private final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Intrinsics.checkParameterIsNotNull(r, "runnable");
                // Threads are numbered from 1 in creation order, e.g. "feed_thread #1".
                return new Thread(r, threadName + " #" + threadNumber.getAndIncrement());
            }
        };
        private final RejectedExecutionHandler rejectHandler = BlockingRejectHandler.INSTANCE;
        private final ExecutorService executor = new ThreadPoolExecutor(corePoolSize,maxPoolSize, keepAliveTime,
                TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler);

        public final ExecutorService getExecutor() {
            return this.executor;
        }

        // Blocks the submitting thread until the full queue has room again
        static final class BlockingRejectHandler implements RejectedExecutionHandler {
            public static final BlockingRejectHandler INSTANCE = new BlockingRejectHandler();

            @Override
            public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor2) {
                try {
                    Intrinsics.checkExpressionValueIsNotNull(executor2, "executor");
                    // put waits for space in the queue instead of throwing
                    // RejectedExecutionException, so the thread calling execute blocks. An
                    // interrupt while waiting drops the task after printing the trace.
                    executor2.getQueue().put(r);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builder whose null parts get defaults in build: a FeedJsonParser, a FeedDataStore over it, a
     * ChannelRepository2 over that store, and the ThreadPoolHolder pool.
     */
    public static final class Holder {
        private FeedDataParser jsonParser;
        private FeedDataSource dataSource;
        private ChannelRepository repository;
        private ExecutorService executor;
        private EventTracker service;
        /**
         * This list object is handed to ChannelRepository2, so the default FeedAdImpl that build
         * adds later still reaches the repository.
         */
        private final List<AdRenderer<BaseEntity>> feedAds = new ArrayList<>();

        public final EventTracker build(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (this.jsonParser == null) {
                this.jsonParser = new FeedJsonParser();
            }
            if (this.dataSource == null) {
                FeedDataParser feedDataParser = this.jsonParser;
                if (feedDataParser == null) {
                    Intrinsics.throwNpe();
                }
                this.dataSource = new FeedDataStore(context, feedDataParser);
            }
            if (this.repository == null) {
                FeedDataSource feedDataSource = this.dataSource;
                if (feedDataSource == null) {
                    Intrinsics.throwNpe();
                }
                this.repository = new ChannelRepository2(context, feedDataSource, this.feedAds);
            }
            if (this.executor == null) {
                this.executor = new ThreadPoolHolder().getExecutor();
            }
            if (this.feedAds.isEmpty()) {
                this.feedAds.add(new FeedAdImpl());
            }
            ExecutorService executorService = this.executor;
            if (executorService == null) {
                Intrinsics.throwNpe();
            }
            ChannelRepository feedRepository = this.repository;
            if (feedRepository == null) {
                Intrinsics.throwNpe();
            }
            // Each call creates a new FeedSdk but reuses the parts already set on this Holder, so
            // repeated builds share the data store, repository and executor.
            return new FeedSdk(executorService, feedRepository);
        }

        //创建本实例并注册就是创建本实例的单例
        public final EventTracker buildAndRegister(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            EventTracker build = build(context);
            register(build);
            return build;
        }

        private final void register(EventTracker eventTracker) {
            // Only the first instance this Holder registers becomes the static one; later calls
            // still return new instances but leave it unchanged.
            if (this.service == null) {
                this.service = eventTracker;
                ServiceHolder serviceHolder = FeedSdk.Companion;
                EventTracker serviceInstance = this.service;
                if (serviceInstance == null) {
                    Intrinsics.throwNpe();
                }
                serviceHolder.setInstance(serviceInstance);
            }
        }
    }

    public static final class ServiceHolder {
        private ServiceHolder() {
        }

        public ServiceHolder(DefaultConstructorMarker marker) {
            this();
        }

        public final Holder newBuilder() {
            return new Holder();
        }

        public final void setInstance(EventTracker apiWrapper) {
            Intrinsics.checkParameterIsNotNull(apiWrapper, "apiWrapper");
            FeedSdk.setInstance(apiWrapper);
        }

        public final EventTracker getInstance() {
            EventTracker eventTracker = FeedSdk.getInstance();
            if (eventTracker == null) {
                // Throws UninitializedPropertyAccessException when nothing has been registered, so
                // buildAndRegister must run before this is used.
                Intrinsics.throwUninitializedPropertyAccessException("INSTANDE");
            }
            return eventTracker;
        }
    }

    /**
     * Both callbacks are posted as one runnable, so onComplete runs right after onError on the
     * main thread.
     */
    private void postError(final FeedCallback<?> callBack, final Exception e) {
        FeedSdk.getMainHandler(FeedSdk.this).post(new Runnable() {
            @Override
            public final void run() {
                callBack.onError(e);
                callBack.onComplete();
            }
        });
    }

    /**
     * On success, onSuccess and then onComplete run on the main thread with the list the
     * repository returned.
     */
    @Override
    public void loadChannels(final FeedCallback<FeedChannelEntity> callBack) {
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        try {
            // The outer catch covers a failure of execute itself and then calls back on the
            // calling thread, not through the main handler.
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    List loadChannels;
                    try {
                        // A repository exception becomes onError plus onComplete on the main
                        // thread, and the success post is skipped.
                        loadChannels = FeedSdk.this.getRepository().loadChannels();
                    } catch (Exception e) {
                        postError(callBack, e);
                        return;
                    }
                    Handler mainHandler = FeedSdk.getMainHandler(FeedSdk.this);
                    final List<FeedChannelEntity> list = loadChannels;
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            callBack.onSuccess(list);
                            callBack.onComplete();
                        }
                    });
                }
            });
        } catch (Exception e) {
            callBack.onError(e);
            callBack.onComplete();
        }
    }

    /**
     * Same flow as loadChannels, but through the repository's extra-channel lookup and its
     * separate cache.
     */
    @Override
    public void loadExtraChannels(final String needAd, final int extraChannel, final int extraNum, final FeedCallback<FeedChannelEntity> callBack) {
        Intrinsics.checkParameterIsNotNull(needAd, "needad");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    List searchChannels;
                    try {
                        searchChannels = FeedSdk.this.getRepository().searchChannels(needAd, extraChannel, extraNum);
                    } catch (Exception e) {
                        postError(callBack, e);
                        return;
                    }
                    Handler mainHandler = FeedSdk.getMainHandler(FeedSdk.this);
                    final List<FeedChannelEntity> list = searchChannels;
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            callBack.onSuccess(list);
                            callBack.onComplete();
                        }
                    });
                }
            });
        } catch (Exception e) {
            callBack.onError(e);
            callBack.onComplete();
        }
    }

    @Override
    public void loadNews(final FeedChannelEntity channelEntity, final int page, final FeedCallback<BaseEntity> callBack) {
        Intrinsics.checkParameterIsNotNull(channelEntity, "channelEntity");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    final List loadEntries;
                    try {
                        loadEntries = FeedSdk.this.getRepository().loadEntries(channelEntity, page);
                    } catch (Exception e) {
                        postError(callBack, e);
                        return;
                    }
                    FeedSdk.getMainHandler(FeedSdk.this).post(new Runnable() {
                        @Override
                        public final void run() {
                            // An empty page, including one left after the retries run out, is
                            // reported as an error instead of an empty success.
                            if ((!loadEntries.isEmpty())) {
                                callBack.onSuccess(loadEntries);
                            } else {
                                callBack.onError(new IllegalStateException("获取新闻流出错,未知原因错误"));
                            }
                            callBack.onComplete();
                        }
                    });
                }
            });
        } catch (Exception e) {
            callBack.onError(e);
            callBack.onComplete();
        }
    }

    /**
     * The event map carries "act", and applyConfig adds the common device parameters before
     * sending; submission errors are ignored and no callback exists.
     */
    @Override
    public void report(final String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put("act", action);
                    FeedSdk.this.getRepository().applyConfig(param);
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Adds the code as "value", a decimal string.
     */
    @Override
    public void reportWithCode(final String action, final int value) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put("act", action);
                    param.put("value", String.valueOf(value));
                    FeedSdk.this.getRepository().applyConfig(param);
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void reportWithDetailAndCode(final String action, final String channelId, final int value) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(channelId, "channelId");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put("act", action);
                    param.put("value", String.valueOf(value));
                    // The channel id is sent under the key "chanel_id".
                    param.put("chanel_id", channelId);
                    FeedSdk.this.getRepository().applyConfig(param);
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void reportWithDetail(final String action, final String channelId) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(channelId, "channelId");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put("act", action);
                    param.put("chanel_id", channelId);
                    FeedSdk.this.getRepository().applyConfig(param);
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void requestUrl(final String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        try {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> param = new LinkedHashMap<>();

                    // The empty map adds no parameters, and the response is discarded.
                    HttpHelper.httpGet(url, param);
                }
            });
        } catch (Exception unused) {
        }
    }
}
