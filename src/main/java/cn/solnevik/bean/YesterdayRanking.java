package cn.solnevik.bean;

/**
 * The user's place in yesterday's super league ranking: the same fields as today's.
 */
public class YesterdayRanking extends NowRanking {
}
