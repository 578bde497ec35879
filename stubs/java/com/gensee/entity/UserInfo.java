// Stand-in for the Gensee live/VOD SDK (not served by any registry): a member of a live room (the stand-in room has no other members, so none is ever reported).
package com.gensee.entity;

public class UserInfo {

    private final long id;
    private final String name;

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
