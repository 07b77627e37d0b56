// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: only what Faerithia calls, plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// Goals run by priority (lower first); a goal starts when each of its flags is free or held by an
// interruptable goal of a later priority, which is then stopped.
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !canTake(e) || !e.goal.canUse()) continue;
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry holder = locks.get(flag);
                if (holder != null) stop(holder);
                locks.put(flag, e);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean canTake(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && (holder.priority <= e.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        locks.values().removeIf(holder -> holder == e);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
