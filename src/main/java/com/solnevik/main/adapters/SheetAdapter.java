/*
 * Backs an answer sheet list in which each row shows a question number and four option images, A
 * to D, for one ABCD item. getView binds a row through ViewHolder.updateState from the item's
 * stored drawable states. Each option click rewrites all four states on the item, repaints the
 * row's images and records the chosen letter with setAnswer. Because the item rather than the view
 * holds the selection, recycled rows redraw correctly. getDatas later splits the same item list
 * into consecutive groups by knowledge point, using the counts in questionNums.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnevik.bean.ABCD;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SheetActivity;

import java.util.ArrayList;
import java.util.List;

public class SheetAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Light gray background for every other block of five rows.
	 */
	private final int mColor = Color.parseColor("#F2F2F2");
	private ArrayList<ABCD> data;
	private ArrayList<String> answerList;
	public SheetActivity mSheetActivity;
	
	/**
	 * pointIds sets which groups getDatas builds and in what order; questionNums holds counts as
	 * strings, read by fixed index 0 to 3 as the sizes of the 392, 435, 482 and 642 groups.
	 */
	private List<String> pointIds;
	private List<String> questionNums;
	private List<List<ABCD>> mALLAnswer;
	
	
	// answers grouped by knowledge point id
	private List<ABCD> newAnswerList392;
	private List<ABCD> newAnswerList435;
	private List<ABCD> newAnswerList482;
	private List<ABCD> newAnswerList642;
	private List<ABCD> newAnswerList754;
	
	
	public SheetAdapter(Context context, ArrayList<ABCD> datas, List<String> pointIds, List<String> questionNums) {
		mContext = context;
		this.data = datas;
		this.pointIds = pointIds;
		this.questionNums = questionNums;
		mInflater = LayoutInflater.from(mContext);
		mSheetActivity = new SheetActivity();
	}

	@Override
	public int getCount() {
			// A null item list counts as zero rows.
			return (data != null) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sheet_list_item, parent, false);
			holder = new ViewHolder();
			holder.mAnswerNumTv = (TextView) convertView.findViewById(R.id.answer_num);
			holder.mAnswerOneIv = (ImageView) convertView.findViewById(R.id.answer_one_image);
			holder.mAnswerTwoIv = (ImageView) convertView.findViewById(R.id.answer_two_image);
			holder.mAnswerThreeIv = (ImageView) convertView.findViewById(R.id.answer_three_image);
			holder.mAnswerFourIv = (ImageView) convertView.findViewById(R.id.answer_four_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// alternate background every five rows
		int index = (position / 5) % 2;
		// Positions 0 to 4 give index 0 and stay white, 5 to 9 give 1 and use mColor, and 10 to 14
		// are white again.
		if (index == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(mColor);
		}
		// Final copies let the click listeners reach this row's views and item; the listeners are
		// reattached on every bind, so a recycled view acts on its current item.
		final ViewHolder holder1 = holder;
		final ABCD abcd = data.get(position);
		if (abcd != null) {
			// Restores the saved selection before the listeners are set, so a row scrolled back
			// into view shows its earlier choice.
			holder.updateState(abcd);
			// Each listener marks its own option pressed and the other three normal, on both the
			// item and the images, so only one option looks selected at a time.
			holder.mAnswerOneIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abcd.mStateA = R.drawable.answer_one_pressed;
					abcd.mStateB = R.drawable.answer_two_normal;
					abcd.mStateC = R.drawable.answer_three_normal;
					abcd.mStateD = R.drawable.answer_four_normal;
					
					holder1.mAnswerOneIv.setBackgroundResource(R.drawable.answer_one_pressed);
					holder1.mAnswerTwoIv.setBackgroundResource(R.drawable.answer_two_normal);
					holder1.mAnswerThreeIv.setBackgroundResource(R.drawable.answer_three_normal);
					holder1.mAnswerFourIv.setBackgroundResource(R.drawable.answer_four_normal);	
					addAnswer("A", abcd);
				}
			});
			holder.mAnswerTwoIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					abcd.mStateA = R.drawable.answer_one_normal;
					abcd.mStateB = R.drawable.answer_two_pressed;
					abcd.mStateC = R.drawable.answer_three_normal;
					abcd.mStateD = R.drawable.answer_four_normal;
					
					holder1.mAnswerTwoIv.setBackgroundResource(R.drawable.answer_two_pressed);
					holder1.mAnswerOneIv.setBackgroundResource(R.drawable.answer_one_normal);
					holder1.mAnswerThreeIv.setBackgroundResource(R.drawable.answer_three_normal);
					holder1.mAnswerFourIv.setBackgroundResource(R.drawable.answer_four_normal);
					addAnswer("B", abcd);

				}
			});
			holder.mAnswerThreeIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abcd.mStateA = R.drawable.answer_one_normal;
					abcd.mStateB = R.drawable.answer_two_normal;
					abcd.mStateC = R.drawable.answer_three_pressed;
					abcd.mStateD = R.drawable.answer_four_normal;
					
					holder1.mAnswerThreeIv.setBackgroundResource(R.drawable.answer_three_pressed);
					holder1.mAnswerOneIv.setBackgroundResource(R.drawable.answer_one_normal);
					holder1.mAnswerTwoIv.setBackgroundResource(R.drawable.answer_two_normal);
					holder1.mAnswerFourIv.setBackgroundResource(R.drawable.answer_four_normal);
					addAnswer("C", abcd);
				}
			});
			holder.mAnswerFourIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abcd.mStateA = R.drawable.answer_one_normal;
					abcd.mStateB = R.drawable.answer_two_normal;
					abcd.mStateC = R.drawable.answer_three_normal;
					abcd.mStateD = R.drawable.answer_four_pressed;
					
					holder1.mAnswerFourIv.setBackgroundResource(R.drawable.answer_four_pressed);
					holder1.mAnswerOneIv.setBackgroundResource(R.drawable.answer_one_normal);
					holder1.mAnswerTwoIv.setBackgroundResource(R.drawable.answer_two_normal);
					holder1.mAnswerThreeIv.setBackgroundResource(R.drawable.answer_three_normal);
					addAnswer("D", abcd);
				}
			});
		}
		return convertView;
	}
	
	private void addAnswer(String ans, ABCD abcd) {
		// A new one-element list is stored on each click, so a later choice replaces the earlier
		// letter instead of adding to it.
		answerList = new ArrayList<String>();
		if (answerList.size() != 0) {
			answerList.clear();
		}
		answerList.add(ans);
		abcd.setAnswer(answerList);
	}
	
	public void notifyDataSetChanged(ArrayList<ABCD> nums) {
		// Swaps in the new item list by reference before refreshing, so getCount, getView and
		// getDatas all read it from then on.
		this.data = nums;
		super.notifyDataSetChanged();
	}
	
	public ArrayList<ABCD> getAnswerNum() {
		// Returns the live list, including selections that clicks have written into its items.
		return data;
	}
	
	/**
	 * Rebuilds every group list on each call. Group bounds are cumulative sums of questionNums:
	 * with counts 3, 2, 4 and 1, group 392 takes items 0 to 2, 435 takes 3 to 4, 482 takes 5 to 8,
	 * 642 takes item 9, and 754 takes item 10 to the end. Groups are appended in the order their
	 * ids appear in pointIds, and any other id adds nothing.
	 */
	public List<List<ABCD>> getDatas() {
		mALLAnswer = new ArrayList<List<ABCD>>();
		newAnswerList392 = new ArrayList<ABCD>();
		newAnswerList435 = new ArrayList<ABCD>();
		newAnswerList482 = new ArrayList<ABCD>();
		newAnswerList642 = new ArrayList<ABCD>();
		newAnswerList754 = new ArrayList<ABCD>();
		for (int i = 0; i < pointIds.size(); i++) {
			if (pointIds.get(i).equals("392")) {
				// The bound is parsed again on each loop test; a count that is not an integer
				// string throws NumberFormatException, and a range past the end of data throws
				// IndexOutOfBoundsException.
				for (int j = 0; j < Integer.parseInt(questionNums.get(0)); j++) {
					newAnswerList392.add(data.get(j));
				}
				mALLAnswer.add(newAnswerList392);
			} else if (pointIds.get(i).equals("435")) {
				for (int j = Integer.parseInt(questionNums.get(0)); j < Integer.parseInt(questionNums.get(0)) + Integer.parseInt(questionNums.get(1)); j++) {
					newAnswerList435.add(data.get(j));
				}
				mALLAnswer.add(newAnswerList435);
			} else if (pointIds.get(i).equals("482")) {
				for (int j = Integer.parseInt(questionNums.get(0)) + Integer.parseInt(questionNums.get(1)); j < Integer.parseInt(questionNums.get(0)) + 
						Integer.parseInt(questionNums.get(1)) + Integer.parseInt(questionNums.get(2)); j++) {
					newAnswerList482.add(data.get(j));
				}
				mALLAnswer.add(newAnswerList482);
			} else if (pointIds.get(i).equals("642")) {
				for (int j = Integer.parseInt(questionNums.get(0)) + Integer.parseInt(questionNums.get(1)) + Integer.parseInt(questionNums.get(2));
						j < Integer.parseInt(questionNums.get(0)) + Integer.parseInt(questionNums.get(1)) + Integer.parseInt(questionNums.get(2)) + 
						Integer.parseInt(questionNums.get(3)); j++) {
					newAnswerList642.add(data.get(j));
				}
				mALLAnswer.add(newAnswerList642);
			} else if (pointIds.get(i).equals("754")) {
				// The last group has no count of its own and runs from the sum of the first four
				// counts to the end of data.
				for (int j = Integer.parseInt(questionNums.get(0)) + Integer.parseInt(questionNums.get(1)) + Integer.parseInt(questionNums.get(2)) +
						Integer.parseInt(questionNums.get(3)); j < data.size(); j++) {
					newAnswerList754.add(data.get(j));
				}
				mALLAnswer.add(newAnswerList754);
			}
		}
		return mALLAnswer;
	}
	
	class ViewHolder {
		private ImageView mAnswerOneIv;
		private ImageView mAnswerTwoIv;
		private ImageView mAnswerThreeIv;
		private ImageView mAnswerFourIv;
		private TextView mAnswerNumTv;

		/**
		 * Copies the item's number and four drawable states onto the row; each view is touched
		 * only if findViewById found it.
		 */
		public void updateState(ABCD pABCD) {
			if (mAnswerNumTv != null) {
				mAnswerNumTv.setText(pABCD.mId);
			}
			if (mAnswerOneIv != null) {
				mAnswerOneIv.setBackgroundResource(pABCD.mStateA);
			}
			if (mAnswerTwoIv != null) {
				mAnswerTwoIv.setBackgroundResource(pABCD.mStateB);
			}
			if (mAnswerThreeIv != null) {
				mAnswerThreeIv.setBackgroundResource(pABCD.mStateC);
			}
			if (mAnswerFourIv != null) {
				mAnswerFourIv.setBackgroundResource(pABCD.mStateD);
			}
		}
	}
}
