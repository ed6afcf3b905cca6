package com.alibaba.android.onescheduler;

/** Stand-in for OneScheduler's task builder. */
public class TaskBuilder {
    private String name;
    private String group;
    private TaskType type = TaskType.NORMAL;
    private Priority priority = Priority.NORMAL;
    private Runnable runnable;

    public TaskBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TaskBuilder group(String group) {
        this.group = group;
        return this;
    }

    public TaskBuilder type(TaskType type) {
        this.type = type;
        return this;
    }

    public TaskBuilder priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public TaskBuilder runnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    public ScheduledTask build() {
        return new ScheduledTask(name, group, type, priority, runnable);
    }
}
