/*
 * Draws each row of an expandable knowledge tree, taking counts, items, ids and expand clicks from
 * TreeViewAdapter and doing only the row layout itself. Each row is indented by its level, tinted
 * by its mastery status, and shows the tree icon for its node type. For TreeRaiseRatioElement rows
 * it also shows an up or down arrow and a ratio badge. Connector lines are chosen by comparing a
 * row's level with the next row's, so the list order passed in must be the visible tree order.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenex.adapter.TreeViewAdapter;
import com.torvenex.models.TreeElement;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.TreeRaiseRatioElement;
import com.solnevik.main.ui.R;

import java.util.List;

public class KnowledgeTreeViewExamRaiseAdapter extends TreeViewAdapter
{
    private LayoutInflater m_inflater;
    /**
     * Same list handed to the superclass; getView indexes it directly by position, so it must
     * match the rows the superclass counts.
     */
    private List<TreeElement> m_parentTreelist;
    private class ViewHolder
    {
        TextView title;
        TextView ratio;
        LinearLayout space;
        ImageView arrow;
        RelativeLayout connection;
        ImageView icon;
    }
    
    public KnowledgeTreeViewExamRaiseAdapter(Context context, List<TreeElement> parentListTreeview)
    {
        super(context, parentListTreeview);
        m_inflater = LayoutInflater.from(context);
        m_parentTreelist = parentListTreeview;
    }
    
    @Override
    public int getCount()
    {
        return super.getCount();
    }
    
    @Override
    public Object getItem(int position)
    {
        return super.getItem(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TreeElement treeElement = m_parentTreelist.get(position);
        ViewHolder holder = null;
        
        if (convertView == null)
        {
            convertView = m_inflater.inflate(R.layout.item_listview_examraise, null);
            holder = new ViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.textView_TreeView_Title);
            holder.space = (LinearLayout)convertView.findViewById(com.torvenex.R.id.space);
            holder.arrow = (ImageView)convertView.findViewById(R.id.imageView_Raise);
            holder.ratio = (TextView)convertView.findViewById(R.id.textView_RaiseNumber);
            holder.connection = (RelativeLayout)convertView.findViewById(com.torvenex.R.id.layout_treeview_connection);
            holder.icon = (ImageView)convertView.findViewById(com.torvenex.R.id.img_treeview_ico);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Recycled rows still hold the spacer from their last use, so it is cleared before a new
        // one is added.
        holder.space.removeAllViews();
        // 按层级缩进
        int level = treeElement.getLevel();
        if (level != 0)
        {
            TextView textEmpty = new TextView(parent.getContext());
            // Width is in pixels at 17 per level, e.g. level 2 gives a 34 px spacer.
            textEmpty.setWidth(level * 17);
            holder.space.addView(textEmpty);
        }
        
        String strMaster = treeElement.getStatus();
        // A null status, or one matching none of the three constants, clears the title background.
        if (strMaster != null && strMaster.equals(ConstValue.STATUS_REFINE))
        {
            // Each status constant maps to its own rounded background; equals() is checked only
            // after the null test.
            holder.title.setBackgroundResource(R.layout.text_roundcorner_refine);
        }
        else if (strMaster != null && strMaster.equals(ConstValue.STATUS_STRENGTHERN))
        {
            holder.title.setBackgroundResource(R.layout.text_roundcorner_strengthen);
        }
        else if (strMaster != null && strMaster.equals(ConstValue.STATUS_TRAINING))
        {
            holder.title.setBackgroundResource(R.layout.text_roundcorner_training);
        }
        else
        {
            holder.title.setBackgroundResource(0);
        }
        
        holder.title.setText(treeElement.getCaption());
        
        // 箭头上下
        if (treeElement instanceof TreeRaiseRatioElement)
        {
            // Raise 2 shows the up arrow, 1 the down arrow, and any other value hides the arrow
            // but keeps its space.
            if (((TreeRaiseRatioElement)treeElement).getRaise() == 2)
            {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.arrow.setBackgroundResource(R.drawable.scorestatistic_uparrow);
            }
            else if (((TreeRaiseRatioElement)treeElement).getRaise() == 1)
            {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.arrow.setBackgroundResource(R.drawable.scorestatistic_downarrow);
            }
            else
            {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            
            // 比例背景
            if (((TreeRaiseRatioElement)treeElement).getRatio().equals("0.0%"))
            {
                holder.ratio.setBackgroundResource(R.drawable.scorestatistic_circlezero);
                holder.ratio.setText("");
            }
            else
            {
                holder.ratio.setBackgroundResource(R.drawable.report_circle);
                holder.ratio.setText(((TreeRaiseRatioElement)treeElement).getRatio());
            }
        }
        // 状态设置
        if (treeElement.isHasChild())
        {
            if (treeElement.isExpanded())
            {
                if (treeElement.getLevel() == 0)
                {
                    holder.icon.setImageResource(R.drawable.knowledgetree_rootexpanded);
                }
                else
                {
                    holder.icon.setImageResource(R.drawable.knowledgetree_expanded);
                }
            }
            else
            {
                if (treeElement.getLevel() == 0)
                {
                    holder.icon.setImageResource(R.drawable.knowledgetree_rootunexpanded);
                }
                else
                {
                    holder.icon.setImageResource(R.drawable.knowledgetree_unexpanded);
                }
            }
        }
        else
        {
            holder.icon.setImageResource(R.drawable.knowledgetree_leaf);
        }
        
        // 连接线背景
        if (treeElement.getLevel() == 0)
        {
            if (((position + 1 < getCount()) && (m_parentTreelist.get(position + 1).getLevel() == 0)) || position + 1 == getCount())
            {
                holder.connection.setBackgroundResource(0);
            }
            else
            {
                holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_root);
            }
        }
        else
        {
            // Only a following root or the end of the list closes a branch here; a deeper row
            // followed by a shallower non-root row still gets the full line.
            if (((position + 1 < getCount()) && (m_parentTreelist.get(position + 1).getLevel() == 0))
                || position == getCount() - 1)
            {
                holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_leaf);
            }
            else
            {
                holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_connection);
            }
        }
        
        return convertView;
    }
    
    @Override
    public void onClickExpanded(int position)
    {
        super.onClickExpanded(position);
    }
}
