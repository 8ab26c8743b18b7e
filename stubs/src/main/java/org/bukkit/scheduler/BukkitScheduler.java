// Stand-in for the Bukkit API's BukkitScheduler: runs tasks on the main thread, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    // one server tick: runs every task that is due; an exception is printed and the server goes on
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) {
                if (task.cancelled) tasks.remove(task);
                continue;
            }
            try {
                task.task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (task.period > 0) task.nextTick = currentTick + task.period;
            else tasks.remove(task);
        }
    }
}
