/*
 * Callback taking no arguments and returning R, typed as a kotlin.Function.
 */
package app.function;

import kotlin.Function;

/**
 * invoke takes no arguments and returns R.
 */
public interface NullaryCallback<R> extends Function<R> {
	R invoke();
}
