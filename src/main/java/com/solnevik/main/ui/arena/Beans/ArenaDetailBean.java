package com.solnevik.main.ui.arena.Beans;

import com.solnevik.main.ui.base.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * One arena as the server describes it to a player: practiceId is the player's own practice,
 * practices are all players' practices in the players' order; status 2 running, 3 finished.
 */
public class ArenaDetailBean extends BaseResponseModel implements Serializable {
    public long arenaId;
    public long practiceId;
    public int type;
    public String module;
    public int moduleId;
    public int qcount;
    public int status;
    public long winner;
    public long createTime;
    public List<Player> players;
    public List<Result> results;
    public List<Long> practices;

    public static class Player implements Serializable {
        public long uid;
        public String nick;
        public String avatar;

        public Player() {
        }

        public Player(long uid) {
            this.uid = uid;
        }
    }

    /** one player's score: right answers and seconds used */
    public static class Result implements Serializable {
        public long uid;
        public int rcount;
        public int elapsedTime;
        public Player userInfo;
    }
}
