@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

object UndispatchedRunner {
    /**
     * 在当前线程直接执行 block；未挂起时用其结果完成 receiver，
     * 需要等待子任务时返回挂起标记，异常结果直接抛出。
     */
    @JvmStatic
    internal fun <T, R> startUndispatched(receiver: ScopeCoroutine<in T>, value: R, block: Function2<R, Continuation<T>, Any?>): Any? {
        // An exception from the block is wrapped as a result value, so it is routed through
        // receiver.makeCompletingOnce rather than thrown at once.
        val result: Any? = try {
            block.invoke(value, receiver)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        // If the block itself suspended, receiver is left uncompleted.
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = receiver.makeCompletingOnce(result)
        // This marker means completion must wait for children, so the caller is told to suspend.
        if (state === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        // A failed final state is rethrown to the caller instead of being returned.
        if (state is CompletedExceptionally) {
            throw state.cause
        }
        return state.unboxState()
    }
}
