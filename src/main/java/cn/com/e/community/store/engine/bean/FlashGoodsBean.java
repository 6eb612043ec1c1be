/*
 * Holds one limited-purchase goods item and moves it two ways: the static toJson packs a shop id
 * and a list of items into "shopid~[ ... ]" text, and the Parcelable methods copy the same eight
 * fields into and out of an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in exactly the same order, since a Parcel is read back by position and not by name.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:限购商品ITEM
 */

public class FlashGoodsBean implements Parcelable {
    /**
     * A new bean starts with empty strings, zero prices and a zero count until setters or
     * createFromParcel replace them.
     */
    private String goodsid = "";  // 商品ID
    private String goodsname = ""; // 商品名称
    private String skuspec = ""; // 商品规格
    private String skucode = ""; // 商品SKU码
    private String skustatus = ""; // 状态
    /**
     * Prices are boxed Double and the setters accept null, but writeToParcel unboxes them through
     * writeDouble, so they must be non-null before the bean is parcelled.
     */
    private Double goodsprice = 0.0; // 商品价格
    private Double storeprice = 0.0; // 门店价格
    private int goodscount = 0; // 商品购买数量

    /**
     * 使用jsonarray包含flashbean对象
     * @return shopid~[xxx,xxx,xx] 形式的字符串，出错时为空字符串
     */
    public static String toJson(String shopid, ArrayList<FlashGoodsBean> gblist) {
        // Stays the empty string if anything in the try throws, so callers get "" instead of an
        // exception on failure.
        String ret = "";

        try {
            JSONArray arr = new JSONArray();
            // Each bean becomes one JSON object, in list order; an empty list yields "[]", giving
            // e.g. "8~[]" for shop "8", and a null list throws inside the try, so the result is
            // "".
            for (FlashGoodsBean fgb : gblist){
                JSONObject jobj = new JSONObject();
                // The JSON keys are not the field names: goodsid goes out as "skuid", goodsname as
                // "skuname" and goodsprice as "saleprice".
                jobj.put("skuid", fgb.getGoodsid());
                jobj.put("skuname", fgb.getGoodsname());
                jobj.put("saleprice", fgb.getGoodsprice());
                jobj.put("skucode", fgb.getSkucode());
                jobj.put("skuspec", fgb.getSkuspec());
                jobj.put("skustatus", fgb.getSkustatus());
                jobj.put("storeprice", fgb.getStoreprice());
                jobj.put("goodscount", fgb.getGoodscount());
                arr.put(jobj);
            }
            // The shop id and the array are joined with "~", so a reader can split at the first
            // "~"; a null shopid is appended by StringBuilder as the text "null".
            ret = new StringBuilder()
                    .append(shopid)
                    .append("~")
                    .append(arr.toString())
                    .toString();

        } catch (Exception e) {
            // The exception is only printed and then dropped, and the method falls through to
            // return "".
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is goodsid, goodsname, skucode, skuspec, skustatus, then the two prices and
        // the count; skucode comes before skuspec, unlike the field declarations, and
        // createFromParcel must read in this same order.
        dest.writeString(goodsid);
        dest.writeString(goodsname);
        dest.writeString(skucode);
        dest.writeString(skuspec);
        dest.writeString(skustatus);
        dest.writeDouble(goodsprice);
        dest.writeDouble(storeprice);
        dest.writeInt(goodscount);
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild beans from a
     * Parcel.
     */
    public static final Parcelable.Creator<FlashGoodsBean> CREATOR = new Parcelable.Creator<FlashGoodsBean>() {
        @Override
        public FlashGoodsBean createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters, and each read must match
            // the position of the matching write in writeToParcel.
            FlashGoodsBean bean = new FlashGoodsBean();
            bean.goodsid = source.readString();
            bean.goodsname = source.readString();
            bean.skucode = source.readString();
            bean.skuspec = source.readString();
            bean.skustatus = source.readString();
            bean.goodsprice = source.readDouble();
            bean.storeprice = source.readDouble();
            bean.goodscount = source.readInt();
            return bean;
        }

        @Override
        public FlashGoodsBean[] newArray(int size) {
            return new FlashGoodsBean[size];
        }
    };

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

    /**
     * No range check: zero or negative counts are stored as given.
     */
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

}
