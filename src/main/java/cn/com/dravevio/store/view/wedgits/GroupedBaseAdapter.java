/*
 * Flattens grouped data into one list of positions, where each group takes one header row followed
 * by its child rows. Subclasses supply counts through computeGroupCount and computeGroupSize and
 * views through getGroupView and getChildView. This class maps each flat position to a group index
 * and a child index by walking the group sizes. The group count, group sizes, total count and both
 * position maps are cached until notifyDataSetChanged or notifyDataSetInvalidated clears them, so
 * subclass data changes must be followed by one of those calls.
 */
package cn.com.dravevio.store.view.wedgits;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 可分组的BaseAdapter基类
 */
public abstract class GroupedBaseAdapter extends BaseAdapter
        implements GroupedListAdapter {

    /** Group Header View Type Base */
    private static int headerTypeBase = 0;
    /** Item View Type Base */
    private static int childTypeBase = 0;
    /** Cache for group index */
    private SparseArray<Integer> groupIndexCache = new SparseArray<Integer>();
    /** Cache for child index */
    private SparseArray<Integer> childPositionCache = new SparseArray<Integer>();
    /** Cache for group size */
    private SparseArray<Integer> groupSizeCache = new SparseArray<Integer>();
    /** Cache for total count */
    private int totalCountCache = -1;
    /** Cache for group count */
    private int groupCountCache = -1;

    /**
     * 获得分组数目
     * @return 分组数目
     */
    private int getGroupCount() {
        // −1 marks the cache as empty; a computed count of 0 is cached like any other value.
        if (groupCountCache >= 0) {

            return groupCountCache;
        }
        groupCountCache = computeGroupCount();

        return groupCountCache;
    }

    /**
     * 获取给定位置的元素在其分组内的位置
     * @param position
     * @return
     */
    private int getChildPosition(int position) {
        // With group sizes 2 and 3 the rows are H0,c,c,H1,c,c,c; position 5 lies in group 1's
        // range 3 to 6, giving child position 5 − 3 − 1 = 1, and a header row yields −1.
        Integer res = this.childPositionCache.get(position);
        int childPosition = 0;

        if (res == null) {
            int current = 0;

            for (int g = 0; g < this.getGroupCount(); g++) {
                int from = current;
                int to = current + this.getGroupSize(g) + 1;

                if (position >= from && position < to) {
                    childPosition = position - current - 1;
                    this.childPositionCache.put(position, childPosition);

                    return childPosition;
                } else {
                    current = to;
                }
            }
        } else {
            childPosition = res;
        }

        // A position past the last group returns 0 and is not cached.
        return childPosition;
    }

    /**
     * 获取一个分组的的子元素的个数
     * @param groupIndex
     * @return
     */
    private int getGroupSize(int groupIndex) {
        // Each group's size is computed once and reused until the caches are cleared.
        Integer cache = groupSizeCache.get(groupIndex);
        int groupSize;

        if (cache != null) {
            groupSize = cache;
        } else {
            groupSize = computeGroupSize(groupIndex);
            groupSizeCache.put(groupIndex, groupSize);
        }

        return groupSize;

    }

    /**
     * 得到分组表类型
     * @return 分组表类型
     */
    @Override
    public final int getHeaderTypeBase() {

        // headerTypeBase is a static 0 that this class never changes.
        return headerTypeBase;
    }

    /**
     * 计算分组数目
     */
    public abstract int computeGroupCount();

    /**
     * 计算一个分组的子元素个数
     */
    public abstract int computeGroupSize(int groupPosition);

    // ============================== Implements GroupedListAdapter

    @Override
    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition,
                                      View convertView, ViewGroup parent);

    @Override
    public final boolean isGroupPosition(int position) {
        // Walks the header offsets 0, size0 + 1, and so on; an exact match is a header, and
        // overshooting the position means a child row. Results are not cached.
        int current = 0;

        for (int g = 0; g < this.getGroupCount(); g++) {
            if (position == current) {

                return true;
            } else if (position < current) {

                return false;
            } else {
                current += this.getGroupSize(g) + 1;
            }
        }

        return false;
    }

    @Override
    public final int getGroupPosition(int position) {
        // Uses the same range walk as getChildPosition; a position past the end returns group 0
        // without caching it.
        Integer result = this.groupIndexCache.get(position);
        int groupPosition = 0;

        if (result == null) {
            int current = 0;

            for (int g = 0; g < this.getGroupCount(); g++) {
                int from = current;
                int to = current + this.getGroupSize(g) + 1;

                if (position >= from && position < to) {
                    groupPosition = g;
                    this.groupIndexCache.put(position, groupPosition);

                    return groupPosition;
                } else {
                    current = to;
                }
            }
        } else {
            groupPosition = result;
        }

        return groupPosition;
    }

    // ============================== Overriding BaseAdapter

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int childPosition);

    @Override
    public final int getCount() {
        // The total is the sum of each group's size plus one header row, so group sizes 2 and 3
        // give 7.
        if (this.totalCountCache < 0) {
            int total = 0;

            for (int g = 0; g < this.getGroupCount(); g++) {
                total += this.getGroupSize(g) + 1;
            }

            this.totalCountCache = total;

            return total;
        } else {

            return this.totalCountCache;
        }
    }

    @Override
    public final Object getItem(int position) {

        // For a header position getChild receives child index −1.
        return this.getChild(this.getGroupPosition(position),
                this.getChildPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        this.getGroupPosition(position);

        return this.getChildId(this.getChildPosition(position));
    }

    @Override
    public final int getItemViewType(int position) {
        if (isGroupPosition(position)) {
            this.getGroupPosition(position);

            // Headers report view type 1 and children report childTypeBase, which is 0, both
            // within the two types declared by getViewTypeCount.
            return headerTypeBase + 1;
        } else {
            this.getGroupPosition(position);
            this.getChildPosition(position);

            return childTypeBase;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Header rows go to getGroupView with only the group index; child rows also pass their
        // index within the group.
        if (isGroupPosition(position)) {

            return this.getGroupView(this.getGroupPosition(position),
                    convertView, parent);
        } else {

            return this.getChildView(this.getGroupPosition(position),
                    this.getChildPosition(position), convertView, parent);
        }
    }

    @Override
    public final int getViewTypeCount() {

        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before super notifies observers, so views that query the adapter
        // again get counts recomputed from the subclass.
        this.groupIndexCache.clear();
        this.childPositionCache.clear();
        this.groupSizeCache.clear();
        this.totalCountCache = -1;
        this.groupCountCache = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Invalidation clears the same caches as a data change, before observers are notified.
        this.groupIndexCache.clear();
        this.childPositionCache.clear();
        this.groupSizeCache.clear();
        this.totalCountCache = -1;
        this.groupCountCache = -1;

        super.notifyDataSetInvalidated();
    }

}
