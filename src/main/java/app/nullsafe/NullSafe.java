package app.nullsafe;

import java.io.Serializable;

/**
 * Helpers for handling null values.
 */
public class NullSafe {

    /**
     * One shared instance, so it can be compared by reference.
     */
    public static final NullSentinel SENTINEL = new NullSentinel();

    /**
     * Returns {@code value} if it is non-null, otherwise returns {@code defaultValue}.
     */
    public static <T> T firstNonNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    @SuppressWarnings("serial")
    public static class NullSentinel implements Serializable {
        /**
         * The package-private constructor limits new instances to this package.
         */
        NullSentinel() {}
    }
}
