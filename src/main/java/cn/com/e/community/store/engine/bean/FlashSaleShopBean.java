/*
 * Holds one flash-sale shop as ten strings (id, name, code, logo, begin and end time, distance,
 * address, latitude, longitude) and copies them through an Android Parcel. writeToParcel writes
 * them in a fixed order and CREATOR reads them back in that order through the setters, so a new
 * field has to be added to both at the same position. Times, distance and coordinates stay as
 * text, and nothing in this class parses or checks them.
 */
package cn.com.e.community.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashSaleShopBean implements Parcelable {
    /**
     * Every field starts as "" so getters return non-null text until a setter or the Parcel stores
     * something else.
     */
    private String shopid = ""; // 商家ID
    private String shopname = ""; // 商家名称
    private String shopcode = ""; // 商家编码
    private String logo = ""; // 商家图标
    private String begintime = ""; // 开始时间
    private String endtime = ""; // 结束时间
    private String space = ""; // 距离
    private String address = ""; // 地址
    /**
     * Latitude and longitude are kept as strings; callers must parse them before doing any
     * arithmetic.
     */
    private String lat = ""; // 纬度
    private String lng = ""; // 经度

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: id, name, code, logo, begin, end, space, address, lat, lng; all are
        // strings, so a reordering would not fail but would silently swap values.
        dest.writeString(shopid);
        dest.writeString(shopname);
        dest.writeString(shopcode);
        dest.writeString(logo);
        dest.writeString(begintime);
        dest.writeString(endtime);
        dest.writeString(space);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lng);
    }

    // 读取顺序与 writeToParcel 的写入顺序一致
    public static final Parcelable.Creator<FlashSaleShopBean> CREATOR = new Parcelable.Creator<FlashSaleShopBean>() {
        @Override
        public FlashSaleShopBean createFromParcel(Parcel source) {
            FlashSaleShopBean bean = new FlashSaleShopBean();
            // A null written by writeToParcel comes back null from readString, so a bean can hold
            // null after a round trip even though its defaults are "".
            bean.setShopid(source.readString());
            bean.setShopname(source.readString());
            bean.setShopcode(source.readString());
            bean.setLogo(source.readString());
            bean.setBegintime(source.readString());
            bean.setEndtime(source.readString());
            bean.setSpace(source.readString());
            bean.setAddress(source.readString());
            bean.setLat(source.readString());
            bean.setLng(source.readString());
            return bean;
        }

        @Override
        public FlashSaleShopBean[] newArray(int size) {
            // Gives Android a typed array of the requested size for unparcelling lists of shops.
            return new FlashSaleShopBean[size];
        }
    };

	public String getAddress() {
		return address;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getLogo() {
		return logo;
	}

	public String getShopcode() {
		return shopcode;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getSpace() {
		return space;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * Stored as given, with no unit or number formatting applied.
	 */
	public void setSpace(String space) {
		this.space = space;
	}
}
