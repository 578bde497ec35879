package com.solnevik.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.FirstLogin;
import com.solnevik.main.ui.R;

/**
 * Grid cells of image plus caption; taps on an image reach the handler as message codes.
 */
public class HomeGridViewPagerAdapter extends BaseAdapter {
	Context context;
	
	private LayoutInflater m_inflater;
	// the resource of image and TextView if the item
	private int[] m_nRes = null;
	private String[] m_strRes = null;
	
	private int m_nLimit;
	
	private Handler mHandler;
	
	// determine which view can be clicked
	private SparseBooleanArray m_arrClickable;
	
	public HomeGridViewPagerAdapter(Context context, int[] nRes, String[] strRes) {
		this.context = context;
		
		m_inflater = LayoutInflater.from(context);
		m_nRes = nRes;
		m_strRes = strRes;
		
		m_arrClickable = new SparseBooleanArray();
		
		// Without an explicit limit every image is shown; a null nRes gives 0, which hides every
		// cell.
		m_nLimit = (nRes != null) ? nRes.length : 0;
	}
	
	/**
	 * @param context The context in which the adapter works.
	 * @param nRes The resource of the images
	 * @param strRes The resource of the texts
	 * @param mHandler The handler receiving the item click messages
	 */
	public HomeGridViewPagerAdapter(Context context, int[] nRes, String[] strRes, Handler mHandler) {
		this.context = context;
		
		m_inflater = LayoutInflater.from(context);
		m_nRes = nRes;
		m_strRes = strRes;
		this.mHandler = mHandler;
		
		m_arrClickable = new SparseBooleanArray();
		
		m_nLimit = (nRes != null) ? nRes.length : 0;
	}
	
	/**
	 * @param context The context in which the adapter works.
	 * @param nRes The resource of the images
	 * @param strRes The resource of the texts
	 * @param mHandler The handler receiving the item click messages
	 * @param nLimitNum The limited number of views in the pager
	 */
	public HomeGridViewPagerAdapter(Context context, int[] nRes, String[] strRes, Handler mHandler, int nLimitNum) {
		this.context = context;
		
		m_inflater = LayoutInflater.from(context);
		m_nRes = nRes;
		m_strRes = strRes;
		this.mHandler = mHandler;
		
		m_arrClickable = new SparseBooleanArray();
		
		m_nLimit = nLimitNum;
	}
	
	@Override
	public int getCount() {
		return m_strRes.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (view == null) {
			holder = new ViewHolder();
			
			view = m_inflater.inflate(R.layout.item_gridview_home_mess, null);
			holder.img = (ImageView) view.findViewById(R.id.imageView_item_pager_home);
			holder.text = (TextView) view.findViewById(R.id.textView_item_pager_home);
			RelativeLayout.LayoutParams messLP = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
			// The side scales with the screen height factor, e.g. heightScale 1.5 gives a 112 px
			// square, with the fraction truncated.
			messLP.width = (int) (SolneVikBaseApplication.heightScale * 75.0F);
			messLP.height = (int) (SolneVikBaseApplication.heightScale * 75.0F);
			holder.img.setLayoutParams(messLP);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final int index = position;
		// While getFirstSerach() is true, cell 5 shows the default activity image instead of its
		// own resource.
		if(FirstLogin.getInstance(context).getFirstSerach()){
			if(position==5){
				holder.img.setImageResource(R.drawable.home_activity_default);
			}else{
				// m_nRes is indexed by the same position as m_strRes, so it needs at least
				// getCount() entries.
				holder.img.setImageResource(m_nRes[position]);
			}
			
		}else{
			holder.img.setImageResource(m_nRes[position]);
		}
		
		// when the item is clicked
		holder.img.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				itemViewClick(index);	
			}
		});
		
		// This runs after setOnClickListener, which makes the image clickable again; only
		// positions stored through setClicable are overridden here.
		for (int j = 0; j < m_arrClickable.size(); j++) {
			if (position == m_arrClickable.keyAt(j)) {
				holder.img.setClickable(m_arrClickable.get(m_arrClickable.keyAt(j)));
			}
		}
		holder.text.setText(m_strRes[index]);
		holder.text.setTextColor(Color.rgb(65, 69, 68));
		// Cells at or past the limit keep their slot in the grid but hide image and text.
		if (position >= m_nLimit) {
			holder.text.setVisibility(View.INVISIBLE);
			holder.img.setVisibility(View.INVISIBLE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.VISIBLE);
		}

		return view;
	}
	
	private class ViewHolder {
		ImageView img;
		TextView text;
	}
	
	// the click action of item: sends the message code of the clicked entry
	private void itemViewClick(int index) {
		// Indices above 5 send nothing.
		switch(index){
			case 0:
				mHandler.obtainMessage(44545).sendToTarget();
				break;
			case 1:
				mHandler.obtainMessage(44546).sendToTarget();
				break;
			case 2:
				mHandler.obtainMessage(44547).sendToTarget();
				break;
			case 3:
				mHandler.obtainMessage(44548).sendToTarget();
				break;
			case 4:
				mHandler.obtainMessage(44549).sendToTarget();
				break;
			case 5:
				// Item 5 updates the FirstLogin flag and redraws the grid first, so its image is
				// chosen again before the handler receives 44550.
				FirstLogin.getInstance(context).setFirstSerach();
				this.notifyDataSetChanged();
				mHandler.obtainMessage(44550).sendToTarget();
				break;
		}
	}
	
	public void setClicable(int index, boolean clicable) {
		m_arrClickable.put(index, clicable);
	}	
}
