package com.general.datacache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A small persistent record. Subclasses declare members with addMember, stage values with
 * setItem, write the staged values with save(context) and drop them from memory with clear().
 * getItem returns a staged value first, then the stored one, then the member's default (null when
 * it has none). clear(context) removes everything stored for the model. Values are kept in the
 * model's own preferences file, named after the subclass ("database" models included).
 */
public class DataModel {
    private final Map<String, Integer> mTypes = new HashMap<String, Integer>();
    private final Map<String, Object> mDefaults = new HashMap<String, Object>();
    private final Map<String, Object> mStaged = new HashMap<String, Object>();

    public DataModel(boolean isDatabase) {
    }

    protected void addMember(String name, int type) {
        mTypes.put(name, type);
    }

    protected void addMember(String name, int type, Object defaultValue) {
        mTypes.put(name, type);
        mDefaults.put(name, defaultValue);
    }

    public void setItem(String name, int value) {
        mStaged.put(name, value);
    }

    public void setItem(String name, long value) {
        mStaged.put(name, value);
    }

    public void setItem(String name, String value) {
        Integer type = mTypes.get(name);
        if (value != null && type != null && value.length() > DataType.maxLength(type)) {
            value = value.substring(0, DataType.maxLength(type));
        }
        mStaged.put(name, value);
    }

    public Object getItem(String name, Context context) {
        if (mStaged.containsKey(name)) {
            return mStaged.get(name);
        }
        if (context != null) {
            String stored = prefs(context).getString(name, null);
            if (stored != null) {
                return decode(stored);
            }
        }
        return mDefaults.get(name);
    }

    /** Writes the staged values; they stay staged until clear(). */
    public void save(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, Object> e : mStaged.entrySet()) {
            if (e.getValue() == null) {
                editor.remove(e.getKey());
            } else {
                editor.putString(e.getKey(), encode(e.getValue()));
            }
        }
        editor.commit();
    }

    /** Drops the staged values. */
    public void clear() {
        mStaged.clear();
    }

    /** Removes every stored value of this model. */
    public void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("datamodel_" + getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    private static String encode(Object value) {
        if (value instanceof Integer) {
            return "I" + value;
        }
        if (value instanceof Long) {
            return "L" + value;
        }
        return "S" + value;
    }

    private static Object decode(String stored) {
        String body = stored.substring(1);
        switch (stored.charAt(0)) {
            case 'I':
                return Integer.valueOf(body);
            case 'L':
                return Long.valueOf(body);
            default:
                return body;
        }
    }
}
