/*
 * Single-method predicate that tests a given non-null Android Context.
 */
package app.gate;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextChecker {
    boolean test(@NonNull Context context);
}
