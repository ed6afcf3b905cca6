/*
 * List loader over a fixed list of tasks: every page request, whatever its number, returns all
 * tasks as FileListItems and reports that no more pages follow, while refreshPage does nothing.
 */
package app.production

import com.bririlin.clouddrive.watch.melrivan.production.model.TaskResult
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListLoader
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem

class TaskListSource(private val tasks: List<TaskResult>) : CommonListLoader() {

    override fun loadPage(page: Int, callback: CommonListLoader.LoadCallback) {
        val items = tasks.map { task ->
            FileListItem(task.fid, "", task.size, task.thumbnail_url, task.big_thumbnail_url, requestData = task)
        }
        callback.onLoaded(items, false)
    }

    override fun refreshPage(page: Int, callback: CommonListLoader.LoadCallback) {
    }
}
