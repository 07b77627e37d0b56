// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress: only what Faerithia calls, plain behaviour.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());
    /**
     * Criteria are kept as bare names with no obtained time, unlike Minecraft, which stores when
     * each criterion was obtained.
     */
    private final Set<String> done = new LinkedHashSet<>();

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        done.retainAll(requirements.names());
    }

    public boolean isDone() {
        return requirements.test(done::contains);
    }

    public boolean grantProgress(String criterion) {
        return requirements.names().contains(criterion) && done.add(criterion);
    }

    public Set<String> getCompletedCriteria() {
        return Set.copyOf(done);
    }
}
