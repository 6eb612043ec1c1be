/*
 * Holds one picture entry of an order goods line as three strings, plus a final reference to the
 * owning OrderDetailBean given to the only constructor.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailBean$piclist implements Parcelable {
	private String goodsjpic;
	private String goodzippic;
	/**
	 * Kept as text; its values are not checked or converted to a boolean here.
	 */
	private String ismain;
	// 所属的订单详情
	final OrderDetailBean parent;

	/**
	 * Stores the given bean as is, with no null check.
	 */
	public OrderDetailBean$piclist(OrderDetailBean bean) {
		parent = bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getGoodsjpic() {
		return goodsjpic;
	}

	public void setGoodsjpic(String goodsjpic) {
		this.goodsjpic = goodsjpic;
	}

	public String getGoodzippic() {
		return goodzippic;
	}

	public void setGoodzippic(String goodzippic) {
		this.goodzippic = goodzippic;
	}

	public String getIsmain() {
		return ismain;
	}

	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
