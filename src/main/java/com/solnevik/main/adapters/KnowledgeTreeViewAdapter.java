/*
 * Builds each row in code rather than from a layout: a spacer, an icon, a stretching title and a
 * status badge. These are kept in a ViewHolder tag so recycled rows are only rebound. Row data is
 * read by position from the same list the base TreeViewAdapter receives, and the badge colour
 * follows the status text.
 */
package com.solnevik.main.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.basis.ConstValue;
import com.solnevik.main.ui.R;
import com.torvenex.adapter.TreeViewAdapter;
import com.torvenex.models.TreeElement;

import java.util.ArrayList;

/**
 * The knowledge-point tree of the "strengthen" screen: one row per visible point, indented by
 * level, with its expand/leaf icon, its name and its mastery status (训练 / 强化 / 精炼) as a
 * coloured badge. Tapping a row (onClickExpanded) opens or closes it.
 */
public class KnowledgeTreeViewAdapter extends TreeViewAdapter {
	/**
	 * The same list passed to the base adapter. getView reads row data from it by position.
	 */
	private final ArrayList<TreeElement> m_parentTreelist;
	private final float m_density;

	private static class ViewHolder {
		View space;
		ImageView icon;
		TextView title;
		TextView status;
	}

	public KnowledgeTreeViewAdapter(Activity context, ArrayList<TreeElement> parentListTreeview) {
		super(context, parentListTreeview);
		m_parentTreelist = parentListTreeview;
		m_density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel. At density 1.5, dp(20) is 20*1.5+0.5 =
	 * 30.5, which the cast makes 30.
	 */
	private int dp(int v) {
		return (int) (v * m_density + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is built only when none is recycled. Its child views are stored in the tag so the
		// rebinding below can reach them without searching.
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(12), 0, dp(12), 0);
			row.setMinimumHeight(dp(48));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.space = new View(mContext);
			row.addView(holder.space, new LinearLayout.LayoutParams(0, 1));
			holder.icon = new ImageView(mContext);
			row.addView(holder.icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
			holder.title = new TextView(mContext);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			holder.title.setTextColor(Color.rgb(51, 51, 51));
			holder.title.setPadding(dp(8), dp(12), dp(8), dp(12));
			row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			holder.status = new TextView(mContext);
			holder.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.status.setTextColor(Color.WHITE);
			holder.status.setPadding(dp(8), dp(2), dp(8), dp(2));
			row.addView(holder.status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TreeElement element = m_parentTreelist.get(position);
		// The indent grows 20 dp per level, so level 0 has no spacer width and level 2 at density
		// 2 gets 80 px. requestLayout is needed because the recycled params object is changed in
		// place.
		holder.space.getLayoutParams().width = dp(20) * element.getLevel();
		holder.space.requestLayout();

		// Nodes with children show an expanded or collapsed image, and root nodes use their own
		// pair. Nodes without children get the leaf image.
		if (element.isHasChild()) {
			if (element.getLevel() == 0) {
				holder.icon.setImageResource(element.isExpanded() ? R.drawable.knowledgetree_rootexpanded
						: R.drawable.knowledgetree_rootunexpanded);
			} else {
				holder.icon.setImageResource(element.isExpanded() ? R.drawable.knowledgetree_expanded
						: R.drawable.knowledgetree_unexpanded);
			}
		} else {
			holder.icon.setImageResource(R.drawable.knowledgetree_leaf);
		}

		holder.title.setText(element.getCaption());

		String status = element.getStatus();
		// INVISIBLE rather than GONE keeps the badge's space, so titles with and without a status
		// get the same width.
		if (status == null || status.length() == 0) {
			holder.status.setVisibility(View.INVISIBLE);
		} else {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(status);
			// A new rounded background is made on each bind, so no two rows share one drawable.
			GradientDrawable badge = new GradientDrawable();
			badge.setCornerRadius(dp(10));
			badge.setColor(statusColor(status));
			holder.status.setBackgroundDrawable(badge);
		}
		return convertView;
	}

	/**
	 * Refine maps to green, strengthen to orange, and any other status text to red.
	 */
	private static int statusColor(String status) {
		if (status.equals(ConstValue.STATUS_REFINE)) {
			return Color.rgb(76, 175, 80);
		} else if (status.equals(ConstValue.STATUS_STRENGTHERN)) {
			return Color.rgb(255, 152, 0);
		}
		return Color.rgb(233, 84, 71);
	}
}
