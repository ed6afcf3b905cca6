/*
 * Holds the shared integer default, which is zero.
 */
package app.constants;

import java.util.HashMap;

public class Constants {
    public static final int defaultValue = 0;

    static {
        new HashMap<>();
    }
}
