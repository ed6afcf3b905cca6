/*
 * Sizes a thread pool as cores divided by one minus the target utilization, so 8 cores at 0.75
 * give 32 threads.
 */
package cpu;

public final class CpuCalculator {
  public static int computeThreadCount(double targetUtilization) {
    if (targetUtilization >= 1.0) {
      throw new IllegalArgumentException("targetUtilization must be below 1.0: " + targetUtilization);
    }
    int cores = Runtime.getRuntime().availableProcessors();
    return (int) (cores / (1.0 - targetUtilization));
  }
}
