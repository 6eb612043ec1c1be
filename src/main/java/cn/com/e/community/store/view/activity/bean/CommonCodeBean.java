/*
 * Parcelable holder of a title number, a mobile number, and a description with two int bounds. The
 * Parcel constructor and writeToParcel use one field order: int, String, String, int, int. Any
 * added field must go in the same place in both, or reading shifts every later value.
 */
package cn.com.e.community.store.view.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonCodeBean implements Parcelable {

	/**
	 * Android looks up this static CREATOR to rebuild instances; it calls the package-private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CommonCodeBean> CREATOR = new CommonCodeBeanCreator();
	private int titleName;//名称
	private String mobileNum;//手机号码
	private String desc;//描述
	private int descStart;//描述个件数分隔符
	private int descEnd;//描述个件数分隔符
	
	
	CommonCodeBean(Parcel in){
		titleName = in.readInt();
		mobileNum = in.readString();
		desc = in.readString();
		descStart = in.readInt();
		descEnd = in.readInt();
	}
	
	
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}
	public String getDesc() {
		return desc;
	}
	public int getDescEnd() {
		return descEnd;
	}
	public int getDescStart() {
		return descStart;
	}
	public String getMobileNum() {
		return mobileNum;
	}
	public int getTitleName() {
		return titleName;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDescEnd(int descEnd) {
		this.descEnd = descEnd;
	}
	public void setDescStart(int descStart) {
		this.descStart = descStart;
	}
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
	public void setTitleName(int titleName) {
		this.titleName = titleName;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.titleName);
		dest.writeString(this.mobileNum);
		dest.writeString(this.desc);
		dest.writeInt(this.descStart);
		dest.writeInt(this.descEnd);
	}

}
