// Stand-in for Minecraft's net.minecraft.util.random.WeightedEntry: something that has a weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();

    abstract class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        protected IntrusiveBase(int weight) { this.weight = Weight.of(weight); }

        @Override
        public Weight getWeight() { return weight; }
    }
}
