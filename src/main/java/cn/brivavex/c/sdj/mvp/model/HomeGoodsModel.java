/*
 * Holds one special-sale item for the home screen: its name, label and target address. All three
 * are Serializable text that starts as "".
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

public class HomeGoodsModel implements Serializable {
	/**
	 * Empty-string defaults mean a never-filled item shows blank text instead of causing a null
	 * check to fail.
	 */
	private String sellingspecialname = "";//特卖商品商品名
	private String sellingspecialabel = "";//特卖商品商品标签
	private String sellingspecialurl = "";//商品跳转地址
	
	public HomeGoodsModel() {
		super();
	}
	
	public String getSellingspecialabel() {
		return sellingspecialabel;
	}
	
	public String getSellingspecialname() {
		return sellingspecialname;
	}
	
	public String getSellingspecialurl() {
		return sellingspecialurl;
	}
	
	public void setSellingspecialabel(String sellingspecialabel) {
		this.sellingspecialabel = sellingspecialabel;
	}
	
	public void setSellingspecialname(String sellingspecialname) {
		this.sellingspecialname = sellingspecialname;
	}
	
	public void setSellingspecialurl(String sellingspecialurl) {
		this.sellingspecialurl = sellingspecialurl;
	}
}
