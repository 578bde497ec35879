/*
 * Holds a daily ranking: a list of ranked entries plus a separate myRank entry with the same
 * fields, each pairing rank, uid and win count with an AthleticPlayer.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class AthleticDailyRanking {

    public List<Ranking> ranks;
    public MineRanking myRank;

    public class Ranking {
        public int rank;
        public long uid;
        public int winCount;
        public AthleticPlayer player;
    }

    public class MineRanking {
        public int rank;
        public long uid;
        public int winCount;
        public AthleticPlayer player;
    }
}
