/*
 * Shows the About screen: a title bar, the app's version name prefixed with "V", and a list of
 * rows. Each row has an icon, a hint and a message. AboutAdapter pairs each icon in imv with the
 * entry at the same position in two string-array resources. It reuses row views through a
 * ViewHolder stored as the view's tag.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.basis.SolneVikBaseApplication;

public class AboutActivity extends BasicActivity {

    private ListView mListView;
    private TextView mTextViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setUmengStatistic(getClass().getSimpleName());
        
        initTitleBar(R.string.about, R.drawable.select_title_return);
        initView();
    }

    private void initView() {
    	mTextViewVersion = (TextView) findViewById(R.id.tv_mess);
    	// The version view may be absent from the layout; it is filled only when found.
    	if (null != mTextViewVersion) {
    		mTextViewVersion
					.setText("V" + ((SolneVikBaseApplication) getApplication()).getVersionName());
        }
    	
        mListView = (ListView) findViewById(R.id.listView_about);
        AboutAdapter about = new AboutAdapter();
        mListView.setAdapter(about);
    }
    
    class AboutAdapter extends BaseAdapter{
    	
    	/**
    	 * The row count comes from this array's four entries. Both string arrays must therefore
    	 * hold at least four items, or getView throws ArrayIndexOutOfBoundsException.
    	 */
    	private int[] imv = {R.drawable.about_telephone,R.drawable.about_sina,R.drawable.about_mess,R.drawable.about_wx};
    	/**
    	 * Both arrays are read when the adapter is constructed inside initView, after the activity
    	 * is created.
    	 */
    	private String[] hint = AboutActivity.this.getResources().getStringArray(R.array.solnevik_about_hint);
    	private String[] mess = AboutActivity.this.getResources().getStringArray(R.array.solnevik_about_mess);

		@Override
		public int getCount() {
			return imv.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated once and its child views are cached in the tag; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_about, null);
				holder.title = (ImageView) convertView.findViewById(R.id.imv_about);
				holder.hint = (TextView) convertView.findViewById(R.id.tv_about_hint);
				holder.mess = (TextView) convertView.findViewById(R.id.tv_about_mess);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setImageResource(imv[position]);
			holder.hint.setText(hint[position]);
			holder.mess.setText(mess[position]);
			return convertView;
		}
		
		private final class ViewHolder {
			public ImageView title;
			public TextView hint;
			public TextView mess;
		}
    	
    }
}
