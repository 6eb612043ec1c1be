package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * Count and items come from the list; every row view is built by the listener.
 */
public class CommonAdapter extends BaseAdapter {

	private List<Map<String, String>> items;
	private AdapterListener listener;

	public CommonAdapter(List<Map<String, String>> items, AdapterListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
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
