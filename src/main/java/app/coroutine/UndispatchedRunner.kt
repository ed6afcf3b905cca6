package app.coroutine

import ca.p_2
import kotlin.coroutines.c_2
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.internal.z_2
import kotlinx.coroutines.m1_2
import kotlinx.coroutines.t_2

object UndispatchedRunner {
    /**
     * 在当前线程直接执行 block；未挂起时用其结果完成 receiver，
     * 需要等待子任务时返回挂起标记，异常结果直接抛出。
     */
    @JvmStatic
    fun <T, R> startUndispatched(receiver: z_2<in T>, value: R, block: p_2<in R, in c_2<in T>, out Any?>): Any? {
        // An exception from the block is wrapped as a result value, so it is routed through
        // receiver.r0 rather than thrown at once.
        val result: Any? = try {
            block.invoke(value, receiver)
        } catch (e: Throwable) {
            t_2(e)
        }
        // If the block itself suspended, receiver is left uncompleted.
        if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        val state = receiver.r0(result)
        // This marker means completion must wait for children, so the caller is told to suspend.
        if (state === m1_2.b) {
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
        // A failed final state is rethrown to the caller instead of being returned.
        if (state is t_2) {
            throw state.a
        }
        return m1_2.g(state)
    }
}
