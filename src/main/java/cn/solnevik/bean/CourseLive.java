package cn.solnevik.bean;

import java.util.ArrayList;

/**
 * One page of the old course center's course list; next is 1 while more pages follow, 0 on the
 * last page.
 */
public class CourseLive {
	private ArrayList<CourseLiveItem> data;
	private int next;

	public CourseLive(ArrayList<CourseLiveItem> data, int next) {
		this.data = data;
		this.next = next;
	}

	public ArrayList<CourseLiveItem> getData() {
		return data;
	}

	public int getNext() {
		return next;
	}
}
