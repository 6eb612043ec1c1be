/*
 * Expandable list adapter over string headers and their child lists. It answers counts, items and
 * ids itself and hands all view creation to an ExpandableViewProvider. The provider gets only
 * positions and the recyclable view; isExpanded, isLastChild and the parent are not passed on.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public final class ExpandableDelegateAdapter extends BaseExpandableListAdapter {

	private List<String> groups;
	/**
	 * Parallel to groups: children.get(i) holds the children of groups.get(i).
	 */
	private List<List<String>> children;
	private ExpandableViewProvider viewProvider;
	
	public ExpandableDelegateAdapter(List<String> groups, List<List<String>> children, ExpandableViewProvider viewProvider) {
		this.groups = groups;
		this.children = children;
		this.viewProvider = viewProvider;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return viewProvider.getChildView(groupPosition, childPosition, convertView);
	}

	public int getChildrenCount(int groupPosition) {
		// Each group needs a matching children entry, even an empty list, or this throws.
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// isExpanded is dropped, so the provider cannot draw expanded and collapsed headers
		// differently.
		return viewProvider.getGroupView(groupPosition, convertView);
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
