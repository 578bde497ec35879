/*
 * Renders one row per MockPointStatistics entry in a SparseArray, each with a type title and a
 * nested grid answer card built by AnswerCardAdapter. For each row it adds up the answer counts of
 * all earlier entries to get the row's starting flat index, and stores that on the grid as its
 * tag. A cell click reports start plus cell position through MockItemClickCallback, so indexes run
 * on across rows. Entries are visited in key order through keyAt. The one-argument constructor
 * leaves the array and callback unset, and getView guards for a null array.
 */
package com.solnevik.mock.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnevik.bean.MockPointStatistics;
import cn.solnevik.bean.StatisticsSheetAnswer;

import com.solnevik.contest.adapter.AnswerCardAdapter;
import com.solnevik.main.ui.R;
import com.solnevik.mock.widget.GridViewMost;

public class MockRecordAdapter extends BaseAdapter  {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Values are cast to MockPointStatistics; rows follow ascending key order because they are
     * reached through keyAt.
     */
    private SparseArray<Object> m_arrStatus;
    private MockItemClickCallback m_callback;
    public MockRecordAdapter(Context c,SparseArray<Object> arrStatus,MockItemClickCallback callback) {
        super();
        mContext = c;
        inflater = LayoutInflater.from(c);
        m_arrStatus = arrStatus;
        m_callback = callback;
    }
    public MockRecordAdapter(Context c) {
        super();
        mContext = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return m_arrStatus.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private class ViewHolder{
    	  TextView text;
    	  GridViewMost gv;
    	  /**
    	   * Flat index of this row's first answer across all rows.
    	   */
    	  int startindex;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null) {
        	holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mock_record_gridview, null);
			holder.text = (TextView)convertView.findViewById(R.id.tv_item_mock_record_type);
			holder.gv =(GridViewMost)convertView.findViewById(R.id.gridViewMost_item_mock_answer_card);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The holder is reused across rows, so the start is reset before summing; otherwise it
		// would build on the previous row's value.
		holder.startindex = 0;
		if(m_arrStatus!=null&&m_arrStatus.size()>0&&m_arrStatus.size()>position){   // 计算开始坐标
			// Entries with 5, 3 and 4 answers give row 2 a start of 5+3=8; entries with null
			// answers add 0.
			for (int i = 0; i < position; i++) {
				if (((MockPointStatistics)m_arrStatus.get(m_arrStatus.keyAt(i))).getAnswer()!=null) {
					holder.startindex += ((MockPointStatistics)m_arrStatus.get(m_arrStatus.keyAt(i))).getAnswer().size();
				}
			}
		}
        if(m_arrStatus!=null&&m_arrStatus.size()>0&&m_arrStatus.size()>position){
        	MockPointStatistics point = ((MockPointStatistics)m_arrStatus.get(m_arrStatus.keyAt(position)));
        	String title="";
    		if (holder.text!= null) {
    			String[] arrTitle = mContext.getResources().getStringArray(R.array.dailytraining_setting);
    			// Only entries with answers and a nonzero PID show a title. The five PIDs listed
    			// map to entries 0–4 of dailytraining_setting, and any other PID shows an empty
    			// title.
    			if (point!=null&&point.getAnswer()!=null&&point.getPID()!=0) {
    				switch (point.getPID()) {
					case 392:
						title = arrTitle[0];
						break;
					case 435:
						title = arrTitle[1];
						break;
					case 482:
						title = arrTitle[2];
						break;
					case 642:
						title = arrTitle[3];
						break;
					case 754:
						title = arrTitle[4];
						break;
					default:
						break;
					}
					holder.text.setVisibility(View.VISIBLE);
					holder.text.setText(title);
				}else{
					holder.text.setVisibility(View.GONE);
				}
				
			}
    		// point is dereferenced without a null check here, so entries must be non-null; the
    		// grid is rebuilt only when there is at least one answer.
    		if(holder.gv != null&&point.getAnswer()!=null&&point.getAnswer().size()>0){
    			int nQuestionNumber = point.getAnswer().size();
    			// Statuses are re-keyed 0..n-1 in answer key order, so cell i is the i-th answer;
    			// a null answer leaves its slot empty.
    			SparseIntArray arrStatus = new SparseIntArray(nQuestionNumber);
    			for (int i = 0; i < nQuestionNumber; i++) {
    				int key = point.getAnswer().keyAt(i);
    				StatisticsSheetAnswer answer = (StatisticsSheetAnswer) point.getAnswer().get(key);
    				if (answer!=null) {
    					arrStatus.put(i, answer.getStatus());
    				}
    			}
    	        AnswerCardAdapter adapter = new AnswerCardAdapter(mContext,arrStatus,nQuestionNumber);
    	    	holder.gv.setAdapter(adapter);
    	    	// The listener reads the start from the grid's tag when a click happens, so each
    	    	// grid reports its own offset; its position parameter hides the row position.
    	    	holder.gv.setTag(holder.startindex);
    	    	holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
    	    		@Override  
    	    		  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	    			if (m_callback!=null) {
    	    				// With a start of 8, a click on cell 2 passes 10 to the callback.
    	    				m_callback.onClick(((Integer)parent.getTag())+position);
    	    			}
    	    		}  
    	    	});
    		}
    		
        }
        return convertView;
    }
}
