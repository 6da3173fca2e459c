/*
 * An expandable list adapter for picking a school, grouped by area. groupList holds one map per
 * area, read for m_areaname. Each area map holds a child list with one map per school, read for
 * m_schoolname and m_schoolid. Group and child rows reuse convertView through an EPlistHolder kept
 * in the view tag. Each child's school id is stored in holder.childID, where it can be read back
 * from the row view's tag.
 */
package com.renranor.ykl.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.renranor.ykl.R;

import java.util.List;
import java.util.Map;

/**
 * 选择校区的适配器
 */
public class ChooseMLExpandableAdapter implements ExpandableListAdapter {
    /**
     * The constructor does not set this list; while it is null, getGroupCount returns 0.
     */
    public List groupList;
    private LayoutInflater inflater;
    public Context context;

    /**
     * Observers are not stored, so this adapter never notifies the list view of data changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    public ChooseMLExpandableAdapter(Context context,LayoutInflater inflater) {
        this.context = context;
        this.inflater=inflater;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    /**
     * 得到当前孩子的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs groupList set and groupPosition in range. A group with no child list counts 0
        // children, so it expands to nothing.
        List list = (List) ((Map) groupList.get(groupPosition)).get("child");
        Log.i("INFO", groupPosition + "----------" + list);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        EPlistHolder holder;
        if (convertView == null) {
            holder=new EPlistHolder();
            // The view is inflated with a null parent, so the layout root's layout params are not
            // applied.
            convertView = inflater.inflate(
                    R.layout.item_clmactivity_parent, null);
            holder.parentName = (TextView) convertView
                    .findViewById(R.id.parentname);
            convertView.setTag(holder);
        } else {
            holder = (EPlistHolder) convertView.getTag();
        }
        // String.valueOf turns a missing m_areaname into the text "null".
        String name = String.valueOf(((Map)groupList.get(groupPosition)).get("m_areaname"));
        holder.parentName.setText(name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // These empty defaults remain when the lookup below throws.
        String schoolname="";
        String id="";
        EPlistHolder holder;  
        if (convertView == null) {
            holder=new EPlistHolder();
            convertView = inflater.inflate(
                    R.layout.item_clmactivity_child, null);
            holder.childName = (TextView) convertView
                    .findViewById(R.id.childname);
            convertView.setTag(holder);
        } else {
            holder = (EPlistHolder) convertView.getTag();
        }
        // Any exception, such as a missing child list or an out-of-range index, is swallowed, and
        // the row then shows an empty name with an empty id.
        try {
            List schools=(List) ((Map)groupList.get(groupPosition)).get("child");
            schoolname=String.valueOf(((Map)schools.get(childPosition)).get("m_schoolname"));
            id=String.valueOf(((Map)schools.get(childPosition)).get("m_schoolid"));
        } catch (Exception e) {//为空异常
        }
        
        holder.childName.setText(schoolname);
        // The id is stored on the holder, which is the view's tag, so it follows the row view when
        // convertView is reused and is overwritten on each bind.
        holder.childID=id;
        return convertView;
    }

    /**
     * One holder class serves both row kinds: group rows fill only parentName, and child rows fill
     * childName and childID.
     */
    public class EPlistHolder{
        public String childID;
        public TextView parentName;
        public TextView childName;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
