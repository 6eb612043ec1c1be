/*
 * Adapts the dialog's timeItems list for the time slot ListView. It reads the list directly on
 * every call, so the dialog must call notifyDataSetChanged after changing it. Rows are inflated
 * once and reused through a TimeViewHolder kept in each view's tag.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 时间段adapter
 */
final class TimeAdapter extends BaseAdapter
{
	final SendTimeDialog2 dialog;
	
	TimeAdapter(SendTimeDialog2 dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public int getCount()
	{
		return dialog.timeItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dialog.timeItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TimeViewHolder holder;

		// A recycled row already carries its holder, so only new rows are inflated.
		if (convertView == null)
		{
			holder = new TimeViewHolder(this);
			convertView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_send_time_list_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.dialog_send_time_item_textview);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TimeViewHolder) convertView.getTag();
		}

		// 时间段
		holder.textView.setText(dialog.timeItems.get(position));

		return convertView;
	}
}
