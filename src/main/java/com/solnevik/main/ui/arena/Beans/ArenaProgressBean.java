package com.solnevik.main.ui.arena.Beans;

/** A push line telling a player's progress or result in an arena: answered and right counts. */
public class ArenaProgressBean {
    public ArenaProgressDataBean data;

    public static class ArenaProgressDataBean {
        public long arenaId;
        public long uid;
        public int rcount;
        public int acount;
    }
}
