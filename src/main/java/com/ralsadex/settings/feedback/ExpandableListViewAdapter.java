/*
 * Feeds an ExpandableListView from two parallel lists, where children.get(i) holds the lines under
 * groups.get(i). Group and child rows use built-in single-line layouts and are filled by one
 * shared text binder. Ids are plain positions, so they are reported as unstable, and child rows
 * cannot be selected.
 */
package com.ralsadex.settings.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions as groups, each with its answer lines as children.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<String> groups = new ArrayList<>();
    private List<List<String>> children = new ArrayList<>();

    public ExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The lists are kept as given, not copied, so later edits by the caller show only after
     * another notifyDataSetChanged; children needs an entry for every group, or getChildrenCount
     * throws.
     */
    public void setData(List<String> groups, List<List<String>> children) {
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindText(convertView, parent, android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindText(convertView, parent, android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition));
    }

    private View bindText(View convertView, ViewGroup parent, int layout, String text) {
        // A recycled row is reused as it is; both layouts carry android.R.id.text1, so the same
        // lookup works for groups and children.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
