/*
 * Shows cities as the groups of an expandable list, with their areas as children, and an A to Z
 * letter bar beside it. The view itself supplies group and child rows to ExpandableDelegateAdapter
 * and handles the clicks, so setData must run before rows are bound or clicked. While binding a
 * group row it works out the city's pinyin initial and shows it as a header when it differs from
 * the row above. It also appends that initial to signs, which the letter bar's listener searches
 * to jump the list.
 */
package cn.com.dravevio.store.view.wedgits.cityList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.wedgits.adapter.ExpandableDelegateAdapter;
import cn.com.e.community.store.view.wedgits.adapter.ExpandableViewProvider;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CityListView extends LinearLayout implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableViewProvider {
	ExpandableListView listView;
	/**
	 * Appended on every group-row bind, in bind order, so rebinds add repeats.
	 * LetterSelectionListener uses the index of the first matching entry as the list position.
	 */
	List<String> signs;
	private CityListLetterView letterView;
	private OnCityClickListener listener;
	private List<String> cityNames;
	private List<List<String>> areaNames;
	private Context context;
	private String lastSign;
	/**
	 * Group last clicked or expanded by setData; stays -1 until setData runs.
	 */
	private int expandedGroup = -1;
	/**
	 * Set by hideLetters. It stops the initial computation in getGroupView and makes letter
	 * selections do nothing.
	 */
	boolean letterHidden = false;

	public CityListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		View localView = LayoutInflater.from(paramContext).inflate(
				R.layout.city_list_view, this, true);
		this.listView = ((ExpandableListView) localView
				.findViewById(R.id.city_list));
		this.letterView = ((CityListLetterView) localView
				.findViewById(R.id.city_letter_view));
		this.signs = new ArrayList<>();
	}

	@Override
	public final View getChildView(int paramInt1, int paramInt2,
			View paramView) {
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.city_area_list_item, null);
		}
		TextView cityItem = (TextView) ViewHolders.findViewByIdCached(
				paramView, R.id.city_item);
		View lineItem = ViewHolders.findViewByIdCached(paramView,
				R.id.view_line);
		// Both lists are indexed by group position, so areaNames needs one entry per city.
		String area = this.areaNames.get(paramInt1).get(paramInt2);
		// The last child of a group hides its divider: in a group of three areas, child 2 hides it
		// while children 0 and 1 show it.
		if (paramInt2 == -1 + areaNames.get(paramInt1).size())
			lineItem.setVisibility(View.GONE);
		else
			lineItem.setVisibility(View.VISIBLE);
		cityItem.setText("\t" + area);
		cityItem.setPadding(64, 0, 0, 0);// 设置城市字体缩紧
		return paramView;
	}

	/**
	 * The letter header shows on the first row and wherever the sign changes from the row above
	 * in list order.
	 */
	@Override
	public final View getGroupView(int paramInt, View paramView) {
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.city_list_item, null);
		}
		TextView cityItem = (TextView) ViewHolders.findViewByIdCached(
				paramView, R.id.city_item);
		TextView citySign = (TextView) ViewHolders.findViewByIdCached(
				paramView, R.id.city_sign);
		String city = this.cityNames.get(paramInt);
		cityItem.setText(city);
		if (!this.letterHidden) {
			// 取得城市名首字的拼音首字母, 非汉字保留原字符
			String first = city.substring(0, 1);
			StringBuffer buffer = new StringBuffer();
			String result;
			// The loop runs once, over the single first character; an empty city name fails in
			// substring before reaching it.
			for (int i = 0; i < first.length(); i++) {
				char test = first.charAt(i);
				String[] res = PinyinHelper.toHanyuPinyinStringArray(
						test);
				// PinyinHelper returns null for a character that is not a Chinese character, and
				// that character then becomes the sign itself. Otherwise the first letter of its
				// first reading is used, which is lowercase.
				if (res == null) {
					result = null;
				} else {
					result = String.valueOf(res[0].charAt(0));
				}
				if (result == null) {
					result = String.valueOf(test);
				}
				buffer.append(result);
			}
			// Because the comparison uses equalsIgnoreCase, an uppercase Latin first letter and a
			// lowercase pinyin initial share one header, e.g. "B" and "b".
			String sign = buffer.toString();
			// Compares against the sign of the city above in list order, whatever the bind order.
			if (paramInt == 0 || !sign.equalsIgnoreCase(signOf(this.cityNames.get(paramInt - 1)))) {
				citySign.setVisibility(View.VISIBLE);
			} else {
				citySign.setVisibility(View.GONE);
			}
			this.lastSign = sign;
			signs.add(lastSign);
			// The header is uppercased only for display; signs keeps the lowercase form that
			// LetterSelectionListener looks up.
			citySign.setText(lastSign.toUpperCase());
		} else {
			citySign.setVisibility(View.GONE);
		}
		return paramView;
	}

	/**
	 * Computes the same initial as getGroupView for a single name, and throws on an empty string.
	 */
	private static String signOf(String city) {
		char test = city.charAt(0);
		String[] res = PinyinHelper.toHanyuPinyinStringArray(test);
		return res == null ? String.valueOf(test) : String.valueOf(res[0].charAt(0));
	}

	/**
	 * 隐藏首字母
	 */
	public final void hideLetters() {
		// From now on letter selections are ignored, and later binds hide the headers.
		this.letterHidden = true;
		this.letterView.setVisibility(View.GONE);
	}

	public final void setOnCityClickListener(
			OnCityClickListener paramOnCityClickListener) {
		this.listener = paramOnCityClickListener;
	}

	/**
	 * Installs a new adapter over the given lists and expands the first group. That group is
	 * recorded, so the next click on it collapses it.
	 */
	public final void setData(List<String> cityNames, List<List<String>> areaNames) {
		this.cityNames = cityNames;
		this.areaNames = areaNames;
		ExpandableDelegateAdapter delegateAdapter = new ExpandableDelegateAdapter(
				cityNames, areaNames, this);
		this.listView.setAdapter(delegateAdapter);
		this.listView.setOnChildClickListener(this);
		this.listView.setOnGroupClickListener(this);
		// Removes the default expand arrow.
		this.listView.setGroupIndicator(null);
		this.expandedGroup = 0;
		this.listView.expandGroup(this.expandedGroup);
	}

	@Override
	public boolean onChildClick(ExpandableListView paramExpandableListView,
			View paramView, int paramInt1, int paramInt2, long paramLong) {
		// Requires setOnCityClickListener to have been called first; passes on the group and child
		// positions.
		this.listener.onCityClick(paramInt1, paramInt2);
		return true;
	}

	@Override
	protected void onFinishInflate() {
		// The letter bar was looked up in the constructor, so it exists here when the view is
		// built from XML.
		this.letterView.setListener(new LetterSelectionListener(this));
	}

	@Override
	public boolean onGroupClick(ExpandableListView paramExpandableListView,
			View paramView, int paramInt, long paramLong) {
		// Keeps one group open. With none recorded, the clicked group opens. A different group
		// closes the recorded one and opens the clicked one, e.g. with 2 recorded a click on 5
		// collapses 2 and expands 5. Clicking the recorded group toggles it.
		if (this.expandedGroup == -1) {
			this.listView.expandGroup(paramInt);
		} else if ((this.expandedGroup != -1)
				&& (this.expandedGroup != paramInt)) {
			this.listView.collapseGroup(this.expandedGroup);
			this.listView.expandGroup(paramInt);
		} else if (this.expandedGroup == paramInt) {
			if (this.listView.isGroupExpanded(this.expandedGroup)) {
				this.listView.collapseGroup(this.expandedGroup);
			} else {
				this.listView.expandGroup(this.expandedGroup);
			}
		}
		// The click is recorded even when it closes the group, so a later click on the same group
		// reopens it.
		this.expandedGroup = paramInt;
		// 没有所属区域时直接回调 注意 childPosition 为 -1
		if (areaNames.get(paramInt).size() == 0) {
			this.listener.onCityClick(paramInt, -1);
		}
		// Returning true keeps ExpandableListView from toggling the group a second time.
		return true;
	}
}
