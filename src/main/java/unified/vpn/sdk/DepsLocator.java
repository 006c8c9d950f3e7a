/*
 * One shared instance maps each class to a single object. register stores it under that class,
 * replacing any earlier one. optional reads it back by the same key.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the process's objects by class, for components that Android creates.
 */
class DepsLocator {

    @NonNull
    private static final DepsLocator INSTANCE = new DepsLocator();

    private final Map<Class<?>, Object> deps = new ConcurrentHashMap<>();

    @NonNull
    public static DepsLocator instance() {
        return INSTANCE;
    }

    public <T> void register(@NonNull Class<T> clz, @NonNull T object) {
        // ConcurrentHashMap rejects null keys and values, so a null argument throws instead of
        // being stored.
        deps.put(clz, object);
    }

    @Nullable
    public <T> T optional(@NonNull Class<T> clz) {
        // Returns null when nothing is registered for the class.
        return clz.cast(deps.get(clz));
    }

}
