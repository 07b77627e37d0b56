// Stand-in for Minecraft's net.minecraft.client.tutorial.Tutorial: only what Faerithia calls, plain behaviour.
package net.minecraft.client.tutorial;

public class Tutorial {
    private TutorialSteps step = TutorialSteps.NONE;

    public void setStep(TutorialSteps step) {
        this.step = step;
    }

    public TutorialSteps getStep() {
        return step;
    }
}
