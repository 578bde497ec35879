/*
 * Read-only snapshot of the league state: the constructor sets every field and there are no
 * setters. The nested Competition is built the same way, and the outer object holds an array of
 * them in the order the caller passes.
 */
package cn.solnevik.bean;

/**
 * The user's state in the super league: audition status (-2 ended), pass status (0 out, 1 passed),
 * counters, nickname and the audition papers.
 */
public class AuditionInfo {
	private int auditionsStatus;
	private int passStatus;
	private int passTimes;
	private int lotteryTimes;
	private int leftDays;
	private String nickname;
	private String qualificationCom;
	/**
	 * Stored and returned by reference, not copied, so a change to an element slot is seen by
	 * every holder of this object.
	 */
	private Competition[] competitions;

	/** One audition paper: status 0 open, 1 failed, 2 passed. */
	public static class Competition {
		private String name;
		private int status;
		private long paperId;

		public Competition(String name, int status, long paperId) {
			this.name = name;
			this.status = status;
			this.paperId = paperId;
		}

		public String getName() {
			return name;
		}

		public int getStatus() {
			return status;
		}

		public long getPaperId() {
			return paperId;
		}
	}

	/**
	 * Five int parameters come first in a row, so two swapped counters compile without error and
	 * end up under the wrong getters.
	 */
	public AuditionInfo(int auditionsStatus, int passStatus, int passTimes, int lotteryTimes, int leftDays,
			String nickname, String qualificationCom, Competition[] competitions) {
		this.auditionsStatus = auditionsStatus;
		this.passStatus = passStatus;
		this.passTimes = passTimes;
		this.lotteryTimes = lotteryTimes;
		this.leftDays = leftDays;
		this.nickname = nickname;
		this.qualificationCom = qualificationCom;
		this.competitions = competitions;
	}

	public int getAuditionsStatus() {
		return auditionsStatus;
	}

	public int getPassStatus() {
		return passStatus;
	}

	public int getPassTimes() {
		return passTimes;
	}

	public int getLotteryTimes() {
		return lotteryTimes;
	}

	public int getLeftDays() {
		return leftDays;
	}

	public String getNickname() {
		return nickname;
	}

	public String getQualificationCom() {
		return qualificationCom;
	}

	public Competition[] getCompetitions() {
		return competitions;
	}
}
