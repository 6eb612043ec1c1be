/*
 * Caches the child views of a list or grid item so repeated lookups skip findViewById, and asks an
 * AsyImageView to load a picture only when it is not already showing that address. The cache is a
 * SparseArray keyed by view id and kept as the item view's tag, so getView owns that tag and
 * nothing else may set it.
 */
package cn.com.e.community.store.engine.utils;

import android.util.SparseArray;
import android.view.View;

import cn.com.e.community.store.view.wedgits.AsyImageView;

/**
 * 为listview item加载控件的公用类
 */
public class ViewHolderUtils {

	/**
	 * 相对于传统的ViewHolder模式，简单有效，可以在listView和GridView中全面使用  //sparseArray<View >  key为控件的id
	 * 
	 * 对于为listview或者GridView加载控件的convertView，能够记录之前初始化过的Views 以便下次可以复用
	 * 
	 * 使用：
	 * if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_brokenlist, null);
		}
	   mIvImg=(ImageView) ViewHolderUtils.getView(convertView, R.id.item_listview_brokenlist_iv_img);
	   mBtPlaying= ViewHolderUtils.getView(convertView,R.id.bt_playing_list);
	   
	   return convertView;
	   不许重新convertView.setOnClickListener()==========
	 * @param convertView 如果本次convertView为之前未初始化过的，则新建控件集合
	 * @param resourceID 待取得或者新建的控件id
	 * @param <T> 泛型节省类型转换
	 * @return 返回convertView中id为resourceID的控件
	 */
	public static <T extends View> T getView(View convertView, int resourceID) {
		// On any exception, such as a null convertView or a tag that is not a SparseArray, the
		// error is printed and null is returned.
		@SuppressWarnings("unchecked")
		T childView = null;
		try {
			if (null == convertView) {
				throw new RuntimeException("convertView必须使用LayoutInflater.from(context).inflate(object, object)进行初始化！");
			}
			@SuppressWarnings("unchecked")
			SparseArray<View> viewHolder = (SparseArray<View>) convertView
					.getTag();
			if (null == viewHolder) { // 如果本次为convertView为之前未初始化过，则新建相关的控件数组
				viewHolder = new SparseArray<View>();
				convertView.setTag(viewHolder);
			}
			childView = (T) viewHolder.get(resourceID); // 如果数组已初始化过（且添加了正确的控件），则取数组中对应ID的文件，否则新建
			if (null == childView) {
				// An id not found yields null, which is stored and so looked up again on the next
				// call.
				childView = (T) convertView.findViewById(resourceID);
				viewHolder.put(resourceID, childView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			childView = null;
		}
		return childView;

	}
	
	/**
	 *图片异步加载 避免滑动过程中的重复加载
	 * 
	 * @param asyImageView
	 * @param uri
	 * @param zipUri
	 */
	public static void checkLoadingUri(AsyImageView asyImageView,String uri,String zipUri){
		if(asyImageView!=null){
	    try {
			// The tag is compared with both addresses; a match with either skips the reload, and
			// any other tag value reloads.
			Object object=asyImageView.getTag();
			//先判断标签，若标签为空，则添加
			if(object==null){
				asyImageView.setUrl(uri,zipUri);
			}else{
				//若标签不为空
				String string=String.valueOf(object);
				//若相匹配，不在此加载
				if(string.equals(uri) || string.equals(zipUri)){
					
				}else{//若不匹配，重新加一遍图片
					asyImageView.setUrl(uri,zipUri);
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void checkLoadingUriWithImageSize(AsyImageView asyImageView,String uri,String zipUri,ImageSize is){
		if (asyImageView!=null) {
			try {
				// Compares the view's current url with uri only, so an image whose url equals
				// zipUri is loaded again.
				Object object=asyImageView.getUrl();
				if (object==null) {
					asyImageView.setUrlWithImageSize(uri, zipUri, is);
				}else {
					String string=String.valueOf(object);
					if (string.compareTo(uri)==0) {
					}else {
						asyImageView.setUrlWithImageSize(uri, zipUri, is);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
