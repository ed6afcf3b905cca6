package app.coroutine;

import app.function.BinaryCallback;
import app.function.UnaryCallback;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineStartersKt {
    public static final <T> void startCoroutine(UnaryCallback<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
        try {
            // Builds the coroutine, routes it through its dispatcher, and resumes it with Unit to
            // start it. The trailing null and 2 leave the cancellation handler at its default.
            DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion)), kotlin.Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            // If starting fails, the failure goes to completion and is then rethrown, so both the
            // continuation and the caller see it.
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        }
    }

    /**
     * Starts an existing continuation instead of creating one from a block. Failures are handled
     * the same way as in startCoroutine.
     */
    public static final void startUnitCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(continuation), kotlin.Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        }
    }

    /**
     * The unused argument is never read. Only bit 0x4 of defaultsMask is checked.
     */
    public static void startCoroutineWithReceiver(BinaryCallback block, Object receiver, Continuation completion, UnaryCallback onCancellation, int defaultsMask, Object unused) {
        try {
            // bit 0x4 set in the mask: no cancellation handler was passed
            UnaryCallback cancellationHandler = (defaultsMask & 4) != 0 ? null : onCancellation;
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), kotlin.Result.constructor_impl(Unit.INSTANCE), cancellationHandler);
        } catch (Throwable th) {
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        }
    }
}
