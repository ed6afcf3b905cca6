/*
 * Finds the last element of the progression start, start+step, and so on, that does not pass end.
 * The int and long versions follow identical steps.
 */
package app.math;

/**
 * Computes the last value reached when stepping from start towards end by step.
 */
public final class StepAlign {
    /**
     * With a positive step and start < end, end is lowered by (end - start) mod step. For example,
     * start 0, end 10, step 3 gives diff 1 and returns 9. An empty range comes back as end,
     * unchanged. Working on the two remainders instead of end - start keeps the subtraction from
     * overflowing.
     */
    public static final int alignToStep(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                int endMod = end % step;
                // Java's % keeps the sign of the dividend, so a negative remainder is shifted into
                // 0..step-1. For example, -1 % 3 is -1 and becomes 2.
                if (endMod < 0) {
                    endMod += step;
                }
                int startMod = start % step;
                if (startMod < 0) {
                    startMod += step;
                }
                int diff = (endMod - startMod) % step;
                end -= diff < 0 ? diff + step : diff;
            }
        } else if (step < 0) {
            if (start > end) {
                // A negative step raises end instead. Start 10, end 0, step -3 gives diff 1 and
                // returns 1, which matches 10, 7, 4, 1.
                int absStep = -step;
                int startMod = start % absStep;
                if (startMod < 0) {
                    startMod += absStep;
                }
                int endMod = end % absStep;
                if (endMod < 0) {
                    endMod += absStep;
                }
                int diff = (startMod - endMod) % absStep;
                end += diff < 0 ? diff + absStep : diff;
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return end;
    }

    public static final long alignToStep(long start, long end, long step) {
        if (step > 0L) {
            if (start < end) {
                long endMod = end % step;
                if (endMod < 0L) {
                    endMod += step;
                }
                long startMod = start % step;
                if (startMod < 0L) {
                    startMod += step;
                }
                long diff = (endMod - startMod) % step;
                end -= diff < 0L ? diff + step : diff;
            }
        } else if (step < 0L) {
            if (start > end) {
                long absStep = -step;
                long startMod = start % absStep;
                if (startMod < 0L) {
                    startMod += absStep;
                }
                long endMod = end % absStep;
                if (endMod < 0L) {
                    endMod += absStep;
                }
                long diff = (startMod - endMod) % absStep;
                end += diff < 0L ? diff + absStep : diff;
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return end;
    }
}
