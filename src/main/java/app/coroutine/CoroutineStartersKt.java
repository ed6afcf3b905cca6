package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineStartersKt {
    public static final <T> void startCoroutine(Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
        try {
            // Builds the coroutine, routes it through its dispatcher, and resumes it with Unit to
            // start it.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion)), Unit.INSTANCE);
        } catch (Throwable th) {
            // If starting fails, the failure goes to completion and is then rethrown, so both the
            // continuation and the caller see it.
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }

    /**
     * Starts an existing continuation instead of creating one from a block. Failures are handled
     * the same way as in startCoroutine.
     */
    public static final void startUnitCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE);
        } catch (Throwable th) {
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }

    /**
     * The unused argument is never read; neither are onCancellation and defaultsMask, as this
     * coroutines version resumes without a cancellation handler.
     */
    public static void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int defaultsMask, Object unused) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE);
        } catch (Throwable th) {
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }
}
