// Stand-in for Minecraft's net.minecraft.data.DataGenerator: hands out the pack output; the runner collects and runs the added providers.
package net.minecraft.data;

import java.nio.file.Path;

public class DataGenerator {
    private final PackOutput output;

    public DataGenerator(Path outputFolder) {
        this.output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        return provider;
    }
}
