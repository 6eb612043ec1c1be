/*
 * Rebuilds a BusinessGoodsCateList from a Parcel: the id and name strings, then its SPU list, in
 * the positional order the writer used.
 */
package cn.com.dravevio.store.engine.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessGoodsCateListCreator implements
		Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel arg0)
	{
		BusinessGoodsCateList dest = new BusinessGoodsCateList();
		dest.cateid = arg0.readString();
		dest.catename = arg0.readString();
		
		// The BusinessSpuList loader lets the Parcel find the creator of each SPU element.
		dest.spulist = arg0.readArrayList( BusinessSpuList.class.getClassLoader());
		
		return dest;
	}

	@Override
	public final Object[] newArray( int arg0)
	{
		return new BusinessGoodsCateList[arg0];
	}
}
