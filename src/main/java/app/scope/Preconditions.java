/*
 * Static null checks: requireSet throws IllegalStateException naming the type, and the other two
 * throw NullPointerException, the last with a @Provides message.
 */
package app.scope;

import java.util.Objects;

public final class Preconditions {

  public static <T> void requireSet(T value, Class<T> typeClass) {
    if (value == null) {
      throw new IllegalStateException(typeClass.getCanonicalName() + " must be set");
    }
  }

  public static <T> T requireNonNull(T value) {
    return Objects.requireNonNull(value);
  }

  public static <T> T requireNonNullResult(T value) {
    Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
