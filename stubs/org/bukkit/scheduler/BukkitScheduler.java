// Stand-in for Bukkit's scheduler: repeating tasks, run as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        Runnable runnable;
        long next, period;
    }

    public final List<Task> tasks = new ArrayList<>();
    private long now;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = now + delay;
        task.period = period;
        tasks.add(task);
        return tasks.size();
    }

    /** Lets the ticks pass, running each task that is due. */
    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next == now) {
                    task.next += task.period;
                    task.runnable.run();
                }
            }
        }
    }
}
