/*
 * Ids are kept in a LinkedHashSet, and each dependency is stored under the later task, in the list
 * of tasks it waits for. order walks the ids depth-first, puts every task's prerequisites before
 * it, and reports a cycle by throwing. from(a).to(b, c) is shorthand for two addDependency calls.
 */
package taskgraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The task ids of one launch phase and the order among them: a dependency from a to b runs b after
 * a. {@link #order()} gives the ids in dependency order, the order of registration otherwise.
 */
public class TaskRegistrar<T> {
    private final Set<T> tasks = new LinkedHashSet<>();
    private final Map<T, List<T>> dependencies = new LinkedHashMap<>();

    /**
     * addHeadTask, addTask and addStandaloneTask each only record the id, so all three kinds are
     * ordered alike. Adding an id twice keeps its first position.
     */
    public TaskRegistrar<T> addHeadTask(T task) {
        tasks.add(task);
        return this;
    }

    public TaskRegistrar<T> addTask(T task) {
        tasks.add(task);
        return this;
    }

    public TaskRegistrar<T> addStandaloneTask(T task) {
        tasks.add(task);
        return this;
    }

    /**
     * Both ids are registered as well, so a dependency alone brings a task in. Repeating the same
     * pair adds nothing.
     */
    public TaskRegistrar<T> addDependency(T from, T to) {
        tasks.add(from);
        tasks.add(to);
        List<T> before = dependencies.get(to);
        if (before == null) {
            before = new ArrayList<>();
            dependencies.put(to, before);
        }
        if (!before.contains(from)) before.add(from);
        return this;
    }

    public Edge from(T from) {
        return new Edge(from);
    }

    /** The tasks that must run before the given one. */
    public List<T> dependenciesOf(T task) {
        List<T> before = dependencies.get(task);
        // Returns the stored list itself when one exists, and a new empty list otherwise.
        return before == null ? new ArrayList<T>() : before;
    }

    /** The ids in an order where every task comes after the tasks it depends on. */
    public List<T> order() {
        List<T> ordered = new ArrayList<>();
        Set<T> visiting = new LinkedHashSet<>();
        // Example: addTask(a), addTask(c), then addDependency(b, a) registers a, c, b. Visiting a
        // places b and then a, and c follows, giving b, a, c.
        for (T task : tasks) visit(task, ordered, visiting);
        return ordered;
    }

    private void visit(T task, List<T> ordered, Set<T> visiting) {
        // A task already placed is skipped, so each id appears once however many tasks depend on
        // it.
        if (ordered.contains(task)) return;
        // Reaching a task again while its own prerequisites are still being visited means a cycle,
        // for example a before b and b before a.
        if (!visiting.add(task)) throw new IllegalStateException("task cycle at " + task);
        for (T before : dependenciesOf(task)) visit(before, ordered, visiting);
        visiting.remove(task);
        ordered.add(task);
    }

    public final class Edge {
        private final T from;

        Edge(T from) {
            this.from = from;
        }

        @SafeVarargs
        public final TaskRegistrar<T> to(T task, T... more) {
            addDependency(from, task);
            for (T t : more) addDependency(from, t);
            // Returns the outer registrar so that chained calls can go on.
            return TaskRegistrar.this;
        }
    }
}
