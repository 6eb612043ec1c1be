/*
 * Models one item in a goods order, with prices kept as Double and an ordered quantity kept as
 * int. toJson turns a list of these items into a single string made of the order id, a "~" and a
 * JSON array. The Parcelable methods let an item travel between Android components. The Parcel
 * write order and the CREATOR read order must match field for field.
 */
package cn.brivavex.c.sdj.mvp.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class FlashGoodsModel implements Parcelable {
	private String goodsid = "";//商品id
	private String goodsname = "";//商品名称
	private String skucode = "";//商品编码
	private String skuspec = "";//规格
	private String skustatus = "";//商品状态 不上架0 上架1
	/**
	 * Both prices are boxed Doubles that start at 0.0. The setters accept null, but writeToParcel
	 * unboxes them, so a null price throws NullPointerException when the item is parcelled.
	 */
	private Double goodsprice = 0.0;//商品金额（销售金额）
	private Double storeprice = 0.0;//商户金额
	private int goodscount = 0;//下单商品数量
	
	/**
	 * Builds the array with org.json and returns orderid + "~" + array. For order "A1" and an
	 * empty list the result is "A1~[]". If listGoods is null, the for-each throws inside the try,
	 * the exception is caught, and the method returns "".
	 */
	public static String toJson(String orderid, ArrayList<FlashGoodsModel> listGoods){
		String result = "";
		try {
			JSONArray array = new JSONArray();
			// Each item becomes one JSON object, and array order follows list order.
			for (FlashGoodsModel flag : listGoods) {
				JSONObject obj = new JSONObject();
				// Some JSON keys differ from the field names: goodsid goes out as "skuid",
				// goodsname as "skuname" and goodsprice as "saleprice". The other keys match their
				// fields.
				obj.put("skuid", flag.getGoodsid());
				obj.put("skuname", flag.getGoodsname());
				obj.put("saleprice", flag.getGoodsprice());
				obj.put("skucode", flag.getSkucode());
				obj.put("skuspec", flag.getSkuspec());
				obj.put("skustatus", flag.getSkustatus());
				obj.put("storeprice", flag.getStoreprice());
				obj.put("goodscount", flag.getGoodscount());
				array.put(obj);
			}
			// The "~" separator is added without escaping, so an orderid that itself contains "~"
			// makes the split point ambiguous for anyone parsing the result.
			result = orderid + "~" + array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public FlashGoodsModel() {
		super();
	}
	
	public int getGoodscount() {
		return goodscount;
	}
	
	public String getGoodsid() {
		return goodsid;
	}
	
	public String getGoodsname() {
		return goodsname;
	}
	
	public Double getGoodsprice() {
		return goodsprice;
	}
	
	public String getSkucode() {
		return skucode;
	}
	
	public String getSkuspec() {
		return skuspec;
	}
	
	public String getSkustatus() {
		return skustatus;
	}
	
	public Double getStoreprice() {
		return storeprice;
	}
	
	public void setGoodscount(int goodscount) {
		this.goodscount = goodscount;
	}
	
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	
	public void setGoodsprice(Double goodsprice) {
		this.goodsprice = goodsprice;
	}
	
	public void setSkucode(String skucode) {
		this.skucode = skucode;
	}
	
	public void setSkuspec(String skuspec) {
		this.skuspec = skuspec;
	}
	
	public void setSkustatus(String skustatus) {
		this.skustatus = skustatus;
	}
	
	public void setStoreprice(Double storeprice) {
		this.storeprice = storeprice;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsid);
		dest.writeString(goodsname);
		dest.writeString(skucode);
		dest.writeString(skuspec);
		dest.writeString(skustatus);
		dest.writeDouble(goodsprice);
		dest.writeDouble(storeprice);
		dest.writeInt(goodscount);
	}
	
	public static final Parcelable.Creator<FlashGoodsModel> CREATOR = new Parcelable.Creator<FlashGoodsModel>() {
		@Override
		public FlashGoodsModel createFromParcel(Parcel in) {
			FlashGoodsModel model = new FlashGoodsModel();
			model.setGoodsid(in.readString());
			model.setGoodsname(in.readString());
			model.setSkucode(in.readString());
			model.setSkuspec(in.readString());
			model.setSkustatus(in.readString());
			model.setGoodsprice(in.readDouble());
			model.setStoreprice(in.readDouble());
			model.setGoodscount(in.readInt());
			return model;
		}
		
		@Override
		public FlashGoodsModel[] newArray(int size) {
			return new FlashGoodsModel[size];
		}
	};
	
	
}
