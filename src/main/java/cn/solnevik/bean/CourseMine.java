package cn.solnevik.bean;

import java.util.ArrayList;

/**
 * The user's courses in the old course center.
 */
public class CourseMine {
	private ArrayList<CourseMineItem> data;

	public CourseMine(ArrayList<CourseMineItem> data) {
		this.data = data;
	}

	public ArrayList<CourseMineItem> getData() {
		return data;
	}
}
