package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Count and items come from the list; every row view is built by the listener, or by a subclass
 * that overrides getView.
 */
public class CommonAdapter<T> extends BaseAdapter {

	protected List<T> items;
	private AdapterListener listener;

	public CommonAdapter(List<T> items, AdapterListener listener) {
		this.items = items;
		this.listener = listener;
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void setData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return listener.getView(position, convertView, parent);
	}

	/**
	 * 提供列表条目视图
	 */
	public interface AdapterListener {
		View getView(int position, View convertView, ViewGroup parent);
	}
}
