/*
 * Callback taking three arguments and returning R, typed as a kotlin.Function.
 */
package app.function;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
	R invoke(P1 parameter1, P2 parameter2, P3 parameter3);
}
