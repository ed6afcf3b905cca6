/*
 * Callback taking one argument and returning R, typed as a kotlin.Function.
 */
package app.function;

import kotlin.Function;

public interface UnaryCallback<P1, R> extends Function<R> {
	R invoke(P1 parameter1);
}
