package app.startup.report;

import launch.StageNode;

import com.bririlin.clouddrive.watch.launcher.task.NormalTask;
import com.bririlin.clouddrive.watch.startup.launcher.impl.TaskProvider;
import com.taobao.android.job.core.task.c_2;
import com.taobao.android.job.core.task.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import runtime.AppContainer;

/**
 * Builds a map of one stage's timings, with one entry per node summary, only when startup
 * reporting is enabled.
 */
public class StartupReporter {

    public static void reportStage(StageNode<Integer, Void> stage, c_2 stageExecutionSummary) {
        // When disabled, it returns before any node summaries are collected.
        if (!AppContainer.getInstance().getStartupConfig().enabled) {
            return;
        }

        // Keys are node ids, which are used below to look up each task.
        Map<Integer, c_2> executionResults = stage.getNodeSummaries(new StringBuilder());

        String stageName = stage.getName();
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("stage_name", stageName);
        map.put("stage_start", stageExecutionSummary.a);
        map.put("stage_end", stageExecutionSummary.b);
        // Durations are b minus a, so 100 and 250 give 150.
        map.put("stage_duration", stageExecutionSummary.b - stageExecutionSummary.a);
        map.put("stage_node_count_total", stageExecutionSummary.c);
        map.put("stage_node_count_executed", stageExecutionSummary.d);
        ArrayList<HashMap<String, Object>> launchers = new ArrayList<>(executionResults.size());
        for (Map.Entry<Integer, c_2> entry : executionResults.entrySet()) {
            final HashMap<String, Object> launcherDataMap = new HashMap<>(5);
            // The cast requires taskGroup to be a TaskProvider, or it throws ClassCastException.
            final d_2 task = ((TaskProvider) AppContainer.getInstance().getStartupConfig().taskGroup).getTask(entry.getKey());
            // The value is a String for a NormalTask and otherwise the Integer id, so consumers
            // must accept either.
            launcherDataMap.put("name", task instanceof NormalTask ? ((NormalTask) task).getName() : entry.getKey());
            c_2 executionSummary = entry.getValue();
            launcherDataMap.put("start_time", executionSummary.a);
            launcherDataMap.put("end_time", executionSummary.b);
            launcherDataMap.put("duration", executionSummary.b - executionSummary.a);
            launcherDataMap.put("is_main_thread", executionSummary.e);
            launchers.add(launcherDataMap);
        }

        map.put("launchers", launchers);
        map.toString();
    }
}
