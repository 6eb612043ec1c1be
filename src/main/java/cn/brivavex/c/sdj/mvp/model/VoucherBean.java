/*
 * Makes a MyVoucherModel parcelable so a coupon can travel in a Bundle. writeToParcel writes
 * sixteen coupon fields as strings in a fixed order, and CREATOR reads them back in that same
 * order into a fresh VoucherBean. Only these sixteen fields make the trip, and anything else the
 * model holds comes back as the no-arg constructor leaves it.
 */
package cn.brivavex.c.sdj.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单选券页的优惠券, 即MyVoucherModel; 可放入Bundle(选券页的标签页参数)
 */
public class VoucherBean extends MyVoucherModel implements Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them. If one field is added,
     * removed or moved on only one side, every later value lands in the wrong field, for example
     * the coupon money ending up in the name. Null strings survive the trip, because writeString
     * and readString both allow null.
     */
    public static final Parcelable.Creator<VoucherBean> CREATOR = new Parcelable.Creator<VoucherBean>() {
        @Override
        public VoucherBean createFromParcel(Parcel in) {
            VoucherBean bean = new VoucherBean();
            bean.setCouponcode(in.readString());
            bean.setCouponmoney(in.readString());
            bean.setCouponname(in.readString());
            bean.setStarttime(in.readString());
            bean.setQxtime(in.readString());
            bean.setCouponstatus(in.readString());
            bean.setAllowusemoney(in.readString());
            bean.setCouponnewtype(in.readString());
            bean.setCouponordertype(in.readString());
            bean.setCouponbusitype(in.readString());
            bean.setCouponcate(in.readString());
            bean.setCouponlimit(in.readString());
            bean.setCouponrestrictcate(in.readString());
            bean.setCouponusescope(in.readString());
            bean.setValidtagkey(in.readString());
            bean.setValidtagvalue(in.readString());
            return bean;
        }

        // Used by Android when a typed array of VoucherBean is unparcelled.
        @Override
        public VoucherBean[] newArray(int size) {
            return new VoucherBean[size];
        }
    };

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The order here is the contract with createFromParcel, so keep both lists
     * the same, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCouponcode());
        dest.writeString(getCouponmoney());
        dest.writeString(getCouponname());
        dest.writeString(getStarttime());
        dest.writeString(getQxtime());
        dest.writeString(getCouponstatus());
        dest.writeString(getAllowusemoney());
        dest.writeString(getCouponnewtype());
        dest.writeString(getCouponordertype());
        dest.writeString(getCouponbusitype());
        dest.writeString(getCouponcate());
        dest.writeString(getCouponlimit());
        dest.writeString(getCouponrestrictcate());
        dest.writeString(getCouponusescope());
        dest.writeString(getValidtagkey());
        dest.writeString(getValidtagvalue());
    }
}
