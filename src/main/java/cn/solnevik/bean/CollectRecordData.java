/*
 * One collection category: an id, a name and how many items are collected in it. It is read from a
 * flat JSON object, together with a count that the caller supplies as an argument rather than from
 * the JSON.
 */
package cn.solnevik.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRecordData {

    private int  id   = 0;
    private String name;
    private long collectnum = 0;
    private long count = 0;
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getCollectnum() {
        return collectnum;
    }
    public void setCollectnum(long collectnum) {
        this.collectnum = collectnum;
    }
    public long getCount() {
        return count;
    }
    public void setCount(long count) {
        this.count = count;
    }
   
    
    /**
     * id and name are read first, then count is set from the argument, then collectnum is read. A
     * missing "collectnum" therefore returns false with id, name and count already replaced.
     */
    public boolean loadFromJson(JSONObject json,long count) {
        JSONObject jsonObject;
        try {
            // The object is used as given, with no "data" wrapper, so callers pass each element
            // directly.
            jsonObject = json;
            setId(jsonObject.getInt("id"));
            setName(jsonObject.getString("name"));
            setCount(count);
            setCollectnum(jsonObject.getLong("collectnum"));

        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
