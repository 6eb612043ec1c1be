/*
 * Expandable-list adapter over a list of group strings and a parallel list of child-string lists.
 * It only reads counts and items from those lists on each call. Building every group and child row
 * is left to the ExpandListAdapterListener. Positions serve as ids, and all children are
 * selectable.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * The lists must line up by index: children.get(i) holds the children of groups.get(i). Group and
 * child views are built by the listener.
 */
public final class ExpandListAdapter extends BaseExpandableListAdapter {

	private List<String> groups;
	private List<List<String>> children;
	/**
	 * Must not be null: both view methods call it with no check.
	 */
	private ExpandListAdapterListener listener;

	public ExpandListAdapter(List<String> groups, List<List<String>> children,
			ExpandListAdapterListener listener) {
		this.groups = groups;
		// Both lists are stored by reference, not copied, so edits to them show up after
		// notifyDataSetChanged.
		this.children = children;
		this.listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group. BaseExpandableListAdapter's getCombinedChildId
		// joins them with the group id, so they need not be unique across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return listener.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group index with no matching inner list, or a null inner list, throws here.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return listener.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets every child row take clicks and selection.
		return true;
	}

	/**
	 * 提供分组和子条目视图
	 */
	public interface ExpandListAdapterListener {
		View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent);
	}
}
