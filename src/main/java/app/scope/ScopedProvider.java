/*
 * Caches the first value a wrapped Provider returns and hands that same value to every later get
 * call. create never wraps a ScopedProvider twice. get uses double-checked locking on the volatile
 * cache, and the UNINITIALIZED sentinel lets a null result be cached too.
 */
package app.scope;

import javax.inject.Provider;

/**
 * Wraps a provider and caches the first value it returns.
 */
public final class ScopedProvider<T> implements Provider<T> {
  private static final Object UNINITIALIZED = new Object();

  @SuppressWarnings({"unchecked"})
  public static <P extends Provider<T>, T> Provider<T> create(P provider) {
    Preconditions.requireNonNull(provider);
    if (provider instanceof ScopedProvider) {
      return (ScopedProvider<T>) provider;
    }
    return new ScopedProvider<>(provider);
  }

  @SuppressWarnings("unchecked")
  public static Object checkReentrant(Object key, Object value) {
    // Throws when a recursive get already stored a different value; a stored value identical to
    // the new one passes.
    if (key != UNINITIALIZED && key != value) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + key
              + " & "
              + value
              + ". This is likely due to a circular dependency.");
    }
    return value;
  }

  private volatile Object cache = UNINITIALIZED;
  private volatile Provider<T> provider;

  private ScopedProvider(Provider<T> delegate) {
    this.provider = delegate;
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public T get() {
    Object local = cache;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = cache;
        if (local == UNINITIALIZED) {
          local = provider.get();
          cache = checkReentrant(cache, local);
          // Drops the delegate once the value is cached, since it is never called again.
          provider = null;
        }
      }
    }
    return (T) local;
  }
}
