/*
 * Builds a timing map for one finished startup stage, but only when the app config's statTaskCost
 * flag is set. The map holds the stage's name, start, end, duration and its total and executed
 * node counts. It also holds a "launchers" list with one map per node summary. Each node map gives
 * the node's name, start and end times, duration and whether it ran on the main thread. The names
 * come from the config's mainTask.
 */
package app.startup.report;

import launch.StageNode;

import com.bririlin.clouddrive.watch.launcher.task.NormalTask;
import com.bririlin.clouddrive.watch.startup.launcher.impl.TaskProvider;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import container.AppContainer;

public class StartupReporter {

    public static void reportStage(StageNode<Integer, Void> stage, ExecutionSummary stageExecutionSummary) {
        if (!AppContainer.getInstance().getConfig().statTaskCost) {
            return;
        }

        // Each node summary is keyed by an Integer node key; that key looks up the node's Task and
        // serves as its fallback name.
        Map<Integer, ExecutionSummary> executionResults = stage.getNodeSummaries(new StringBuilder());

        String stageName = stage.getName();
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("stage_name", stageName);
        map.put("stage_start", stageExecutionSummary.startTime);
        map.put("stage_end", stageExecutionSummary.endTime);
        // Durations are end minus start, so 100 and 250 give 150.
        map.put("stage_duration", stageExecutionSummary.endTime - stageExecutionSummary.startTime);
        map.put("stage_node_count_total", stageExecutionSummary.total);
        map.put("stage_node_count_executed", stageExecutionSummary.executed);
        ArrayList<HashMap<String, Object>> launchers = new ArrayList<>(executionResults.size());
        for (Map.Entry<Integer, ExecutionSummary> entry : executionResults.entrySet()) {
            final HashMap<String, Object> launcherDataMap = new HashMap<>(5);
            // The cast requires mainTask to be a TaskProvider, or it throws ClassCastException.
            final Task task = ((TaskProvider) AppContainer.getInstance().getConfig().mainTask).a(entry.getKey());
            // A NormalTask supplies its own name; any other task is labelled by its Integer key.
            launcherDataMap.put("name", task instanceof NormalTask ? ((NormalTask) task).getName() : entry.getKey());
            ExecutionSummary executionSummary = entry.getValue();
            launcherDataMap.put("start_time", executionSummary.startTime);
            launcherDataMap.put("end_time", executionSummary.endTime);
            launcherDataMap.put("duration", executionSummary.endTime - executionSummary.startTime);
            launcherDataMap.put("is_main_thread", executionSummary.isMainThread);
            launchers.add(launcherDataMap);
        }

        map.put("launchers", launchers);
        map.toString();
    }
}
