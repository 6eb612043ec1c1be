/*
 * Raw Parcelable.Creator that rebuilds a CommonCodeBean from a Parcel and allocates CommonCodeBean
 * arrays of the requested size.
 */
package cn.com.e.community.store.view.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class  CommonCodeBeanCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel source) {
		return new CommonCodeBean(source); 
	}

	@Override
	public final Object[] newArray(int size) {
		return new CommonCodeBean[size];
	}

}
