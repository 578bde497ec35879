package com.general.timeestimate;

/**
 * Turns a job made of weighted stages into one progress ratio (0..1). setStage gives the weights;
 * each nextStage ends the current stage (the first call starts stage 0); setStageScale reports the
 * share done inside the current stage. Each change is passed to show(ratio) unless told not to.
 */
public abstract class EstimateTime {
    private int[] stages = new int[0];
    private int total;
    private int current = -1;
    private int done;
    private float stageScale;

    /** Called with the overall ratio whenever it moves. */
    public abstract void show(float ratio);

    public synchronized void setStage(int[] weights) {
        stages = weights != null ? weights : new int[0];
        total = 0;
        for (int w : stages) {
            total += Math.max(w, 0);
        }
        current = -1;
        done = 0;
        stageScale = 0;
    }

    public void nextStage() {
        nextStage(true);
    }

    public void nextStage(boolean bShow) {
        float ratio;
        synchronized (this) {
            if (current >= 0 && current < stages.length) {
                done += Math.max(stages[current], 0);
            }
            if (current < stages.length) {
                current++;
            }
            stageScale = 0;
            ratio = getScale();
        }
        if (bShow) {
            show(ratio);
        }
    }

    /** Share (0..1) of the current stage that is done. */
    public void setStageScale(float scale) {
        float ratio;
        synchronized (this) {
            stageScale = Math.max(0f, Math.min(1f, scale));
            ratio = getScale();
        }
        show(ratio);
    }

    public synchronized float getScale() {
        if (total <= 0) {
            return current >= stages.length ? 1f : 0f;
        }
        float part = 0;
        if (current >= 0 && current < stages.length) {
            part = Math.max(stages[current], 0) * stageScale;
        }
        return Math.min(1f, (done + part) / total);
    }
}
