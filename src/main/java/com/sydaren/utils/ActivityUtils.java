package com.sydaren.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the living framework activities (SupportActivity adds itself in onCreate and removes
 * itself in onDestroy), so one can be found by class or all closed at once.
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** The most recently created living activity of exactly that class, or null. */
    public Activity getActivity(Class<? extends Activity> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /** A copy of the list, oldest first, so callers may finish activities while walking it. */
    public List<Activity> getLists() {
        return new ArrayList<>(mActivities);
    }
}
