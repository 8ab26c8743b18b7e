// Stand-in for the Bukkit API's BukkitTask: a scheduled task that can be cancelled.
package org.bukkit.scheduler;

/**
 * BukkitTask is a class here; Bukkit's is an interface.
 */
public class BukkitTask {
    final Runnable task;
    final long period;
    long nextTick;
    boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
