/*
 * Callback taking six arguments and returning R, typed as a kotlin.Function.
 */
package app.function;

import kotlin.Function;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
	R invoke(P1 parameter1, P2 parameter2, P3 parameter3, P4 parameter4, P5 parameter5, P6 parameter6);
}
