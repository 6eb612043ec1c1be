/*
 * Holds one goods line of an order detail: name, spec, prices, count, status, type and a list of
 * pictures, each with a getter and setter. The owning OrderDetailBean is passed to the only
 * constructor and kept in a final field, so a line cannot be created without, or moved to, another
 * order.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDetailBean$Orderlist implements Parcelable {
	/**
	 * The total, unit and discounted prices are independent fields; nothing here computes one from
	 * another, so callers must set each one.
	 */
	private double goodsallprice;
	private int goodscnt;
	private String goodsgg;
	private String goodsid;
	private String goodsmk;
	private String goodsname;
	private double goodsprice;
	private int goodsstatus;
	private String goodssubhead;
	private String gtype;
	/**
	 * Null until setPiclist is called.
	 */
	private List<OrderDetailBean$piclist> piclist;
	private double zkgoodsprice;
	// 所属的订单详情
	final OrderDetailBean parent;

	public OrderDetailBean$Orderlist(OrderDetailBean bean) {
		parent = bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public double getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(double goodsprice) {
		this.goodsprice = goodsprice;
	}

	public int getGoodsstatus() {
		return goodsstatus;
	}

	public void setGoodsstatus(int goodsstatus) {
		this.goodsstatus = goodsstatus;
	}

	public String getGoodssubhead() {
		return goodssubhead;
	}

	public void setGoodssubhead(String goodssubhead) {
		this.goodssubhead = goodssubhead;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public int getGoodscnt() {
		return goodscnt;
	}

	public void setGoodscnt(int goodscnt) {
		this.goodscnt = goodscnt;
	}

	public double getZkgoodsprice() {
		return zkgoodsprice;
	}

	public void setZkgoodsprice(double zkgoodsprice) {
		this.zkgoodsprice = zkgoodsprice;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this line.
	 */
	public List<OrderDetailBean$piclist> getPiclist() {
		return piclist;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setPiclist(List<OrderDetailBean$piclist> piclist) {
		this.piclist = piclist;
	}

	public String getGoodsmk() {
		return goodsmk;
	}

	public void setGoodsmk(String goodsmk) {
		this.goodsmk = goodsmk;
	}

	public String getGoodsgg() {
		return goodsgg;
	}

	public void setGoodsgg(String goodsgg) {
		this.goodsgg = goodsgg;
	}

	public double getGoodsallprice() {
		return goodsallprice;
	}

	public void setGoodsallprice(double goodsallprice) {
		this.goodsallprice = goodsallprice;
	}

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
