package com.solnevik.main.ui.exercise;

import java.util.Arrays;

/**
 * Icons of the answer choices, indexed by choice position (A = 0 ... H = 7), per state and for the
 * day and night themes: not chosen (DEF), chosen (SELECTED), the right answer (RIGHT), a wrong
 * choice (WRONG), and crossed out (DELETE, MOTE = crossed out while chosen). The letters are shown
 * by the choice text beside the icon, so every position uses the same icon of its state; the
 * icons are the platform's radio button, check box and status drawables.
 */
public class Constants {

    private static final int CHOICES = 8;

    public static final int[] SINGLE_IMAGE_DEF = fill(android.R.drawable.radiobutton_off_background);
    public static final int[] SINGLE_IMAGE_DEF_NIGHT = SINGLE_IMAGE_DEF;
    public static final int[] SINGLE_IMAGE_SELECTED = fill(android.R.drawable.radiobutton_on_background);
    public static final int[] SINGLE_IMAGE_SELECTED_NIGHT = SINGLE_IMAGE_SELECTED;
    public static final int[] SINGLE_IMAGE_RIGHT = fill(android.R.drawable.presence_online);
    public static final int[] SINGLE_IMAGE_RIGHT_NIGHT = SINGLE_IMAGE_RIGHT;
    public static final int[] SINGLE_IMAGE_WRONG = fill(android.R.drawable.presence_busy);
    public static final int[] SINGLE_IMAGE_WRONG_NIGHT = SINGLE_IMAGE_WRONG;

    public static final int[] MULTI_IMAGE_DEF = fill(android.R.drawable.checkbox_off_background);
    public static final int[] MULTI_IMAGE_DEF_NIGHT = MULTI_IMAGE_DEF;
    public static final int[] MULTI_IMAGE_SELECTED = fill(android.R.drawable.checkbox_on_background);
    public static final int[] MULTI_IMAGE_SELECTED_NIGHT = MULTI_IMAGE_SELECTED;
    public static final int[] MULTI_IMAGE_RIGHT = fill(android.R.drawable.presence_online);
    public static final int[] MULTI_IMAGE_RIGHT_NIGHT = MULTI_IMAGE_RIGHT;
    public static final int[] MULTI_IMAGE_WRONG = fill(android.R.drawable.presence_busy);
    public static final int[] MULTI_IMAGE_WRONG_NIGHT = MULTI_IMAGE_WRONG;

    public static final int[] DELETE_IMAGE_DAY = fill(android.R.drawable.ic_delete);
    public static final int[] DELETE_IMAGE_NIGHT = DELETE_IMAGE_DAY;
    public static final int[] DELETE_IMAGE_MOTE_DAY = fill(android.R.drawable.ic_menu_close_clear_cancel);
    public static final int[] DELETE_IMAGE_MOTE_NIGHT = DELETE_IMAGE_MOTE_DAY;

    private static int[] fill(int resId) {
        int[] ids = new int[CHOICES];
        Arrays.fill(ids, resId);
        return ids;
    }
}
