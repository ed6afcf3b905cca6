/*
 * A Runnable that reruns ActivityStack.finishAll on the thread it is posted to.
 */
package app.lifecycle

class FinishActivitiesTask(
    val mApplicationActivityStack: ActivityStack
) : Runnable {

    override fun run() {
        mApplicationActivityStack.finishAll()
    }
}
