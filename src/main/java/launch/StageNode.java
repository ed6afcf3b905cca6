/*
 * Collects an ExecutionSummary per task id for one named stage. addNodeSummary fills the map, and
 * getNodeSummaries writes it into the caller's StringBuilder and returns it.
 */
package launch;

import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One phase (stage) of the startup graph: its name and the timing summary of each task it ran,
 * keyed by task id in the order they ran.
 */
public class StageNode<K, R> {
    private final String name;
    /**
     * LinkedHashMap keeps insertion order; a second summary for the same id replaces the value but
     * keeps the entry's original position.
     */
    private final Map<K, ExecutionSummary> summaries = new LinkedHashMap<>();

    public StageNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addNodeSummary(K id, ExecutionSummary summary) {
        summaries.put(id, summary);
    }

    /** The tasks' summaries; each is also written, one a line, to the log given. */
    public Map<K, ExecutionSummary> getNodeSummaries(StringBuilder log) {
        for (Map.Entry<K, ExecutionSummary> e : summaries.entrySet()) {
            log.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
        }
        // The returned map is the internal one, so a caller's changes to it show up here.
        return summaries;
    }
}
