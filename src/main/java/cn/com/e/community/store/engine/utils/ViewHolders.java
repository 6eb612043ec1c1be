/*
 * Helpers for list item views: a per-view cache of child lookups, and two checks that skip
 * reloading an AsyImageView's image when it already matches. findViewByIdCached keeps a
 * SparseArray of children in the convertView's tag, so it takes over that tag. The image helpers
 * reload only when the view's tag or current URL differs from the new one, and all three catch and
 * print exceptions.
 */
package cn.com.e.community.store.engine.utils;

import android.util.SparseArray;
import android.view.View;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

/**
 *
 * 类名
 * <p/>
 * 作用: View的存储缓存管理类
 */
public final class ViewHolders
{

        /**
         * 根据资源id查找并返回view
         * 
         * @param id
         *            需要查找的view的资源ID
         * @param convertView
         * @return
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T findViewByIdCached(View convertView, int id)
        {

                View returnView = null;
                try
                {
                        // A null convertView throws here, and the catch below turns it into a null
                        // return.
                        if (convertView == null)
                        {
                                throw new RuntimeException("convertView必须使用LayoutInflater.from(context).inflate(object, object)进行初始化！");
                        }
                        else
                        {
                                // The tag must be either unset or this method's SparseArray; any
                                // other tag fails the cast, which is caught, so the method returns
                                // null.
                                SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
                                if (viewHolder == null)
                                {
                                        viewHolder = new SparseArray<View>();
                                        convertView.setTag(viewHolder);
                                }
                                returnView = viewHolder.get(id);
                                // The first lookup of an id searches the view tree and stores the
                                // child, and later lookups of the same id return the stored view.
                                // A child that is not found is stored as null and searched for
                                // again next time.
                                if (returnView == null)
                                {
                                        returnView = convertView.findViewById(id);
                                        viewHolder.put(id, returnView);
                                }
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                        returnView = null;
                }

                // Unchecked cast to the caller's expected type; a wrong T shows up as a
                // ClassCastException at the call site.
                return (T) returnView;

        }

        /**
         * 重新加载网络图片
         * 
         * @param view
         *            待重新加载图片的AsyImageView对象
         * @param imgId
         *            图片ID
         * @param imgUrl
         *            图片的Url地址
         */
        public static void loadImageIfChanged(AsyImageView view, String imgId, String imgUrl)
        {
                if (view != null)
                {
                        Object viewTag = null;
                        try
                        {
                                viewTag = view.getTag();
                                if (viewTag == null)
                                {
                                        view.loadImage(imgId, imgUrl);
                                }
                                else
                                {
                                        String tmpStr = String.valueOf(viewTag);
                                        // Reloads only when the tag equals neither imgId nor
                                        // imgUrl: a tag of x.png with imgUrl x.png skips the load,
                                        // while a tag matching neither triggers it. A null tag
                                        // always loads.
                                        if (!tmpStr.equals(imgId) && !tmpStr.equals(imgUrl))
                                        {
                                                view.loadImage(imgId, imgUrl);
                                        }
                                }
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * 重新加载网络图片
         * 
         * @param view
         *            待重新加载图片的AsyImageView对象
         * @param url
         *            图片的Url地址
         * @param storeId
         *            存储名称
         */
        public static void loadImageIfUrlDiffers(AsyImageView view, String url, String storeId)
        {
                if (view != null)
                {
                        try
                        {
                                String tmpUrl = view.getImageUrl();
                                if (tmpUrl == null)
                                {
                                        view.loadStoredImage(url, storeId);
                                }
                                else
                                {
                                        // compareTo returns 0 only for equal strings, so the image
                                        // is reloaded only when the URL changed; a view with no
                                        // URL yet always loads.
                                        if (tmpUrl.compareTo(url) != 0)
                                        {
                                                view.loadStoredImage(url, storeId);
                                        }
                                }
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }
                }
        }

}
