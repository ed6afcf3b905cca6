/*
 * Callback taking two arguments and returning R, typed as a kotlin.Function.
 */
package app.function;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R> {
	R invoke(P1 parameter1, P2 parameter2);
}
