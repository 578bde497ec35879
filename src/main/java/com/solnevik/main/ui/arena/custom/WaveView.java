package com.solnevik.main.ui.arena.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A player's head in the arena title with two levels under it: questions answered and questions
 * right, out of the question count.
 */
public class WaveView extends CustomHeadView {
    private int maxProgress, progress, correctProgress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
        update();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    public void setCorrectProgress(int correct) {
        correctProgress = correct;
        update();
    }

    private void update() {
        setContentDescription(correctProgress + "/" + progress + "/" + maxProgress);
        setImageLevel(maxProgress == 0 ? 0 : progress * 10000 / maxProgress);
    }
}
