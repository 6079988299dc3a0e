/*
 * Decides which heartbeat kind is due by asking HeartbeatStorage whether the SDK heartbeat for a
 * string and the global heartbeat are due now. It also registers itself as a Firebase component.
 * create builds the Component descriptor, and the container calls createInstance with a Context
 * and the HeartbeatComponent set. That reaches the private constructor, which defers storage
 * creation through Lazy and builds a single-thread executor before delegating to the
 * package-private constructor.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.firebase.inject.Provider;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

public class HeartbeatInfoImpl implements HeartbeatInfo {
    private Provider<HeartbeatStorage> storage;
    private final Executor executor;

    /**
     * Maps the two due flags to a type: both true gives COMBINED, only global gives GLOBAL, only
     * sdk gives SDK, and neither gives NONE. Storage is fetched from the provider for each check.
     */
    @Override
    public heartbeat.HeartbeatInfo.HeartbeatType getHeartbeatType(String str) {
        // The clock is read once so both checks judge the same instant.
        long j = System.currentTimeMillis();
        boolean sdk = this.storage.get().isSdkHeartbeatDue(str, j);
        boolean global = this.storage.get().isGlobalHeartbeatDue(j);

        if (sdk && global) {
            return HeartbeatType.COMBINED;
        } else if (global) {
            return HeartbeatType.GLOBAL;
        } else if (sdk) {
            return HeartbeatType.SDK;
        } else {
            return HeartbeatType.NONE;
        }
    }

    /**
     * Stores the storage provider and the executor exactly as given.
     */
    HeartbeatInfoImpl(Provider<HeartbeatStorage> T, Set<HeartbeatComponent> set, Executor executor) {
        this.storage = T;
        this.executor = executor;
    }

    private HeartbeatInfoImpl(Context context, Set<HeartbeatComponent> set) {
        // Wraps createStorage in a Lazy so HeartbeatStorage is built on first get, not at
        // construction. The pool has no core threads, at most one thread and an unbounded queue,
        // so tasks run one at a time and the idle thread ends after 30 seconds.
        this(new Lazy<>(() -> createStorage(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                        threadFactory));
    }

    /**
     * Registers HeartbeatInfo as a component that needs a Context and the set of all
     * HeartbeatComponent instances. The container builds it through createInstance.
     */
    public static Component<HeartbeatInfo> create() {
        return Component.builder(HeartbeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartbeatComponent.class))
                .factory(container -> createInstance(container))
                .build();
    }

    private static HeartbeatInfo createInstance(ComponentContainer container) {
        return new HeartbeatInfoImpl(container.get(Context.class),
                container.setOf(HeartbeatComponent.class));
    }

    private static HeartbeatStorage createStorage(Context context) {
        return HeartbeatStorage.create(context);
    }

    /**
     * Gives executor threads a fixed name so they can be told apart in thread listings.
     */
    private static final ThreadFactory threadFactory = runnable -> newThread(runnable);

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }

}
