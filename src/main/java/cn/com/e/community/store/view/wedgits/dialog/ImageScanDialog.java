/*
 * Shows a screen-sized pager of product images, one page for each object in a JSON array, with a
 * row of dots that marks the current page. The constructor builds every page and every dot up
 * front. It stores them in the package-visible images list and pointViews array. ScanPagerAdapter
 * serves pages from images, ScanPageChangeListener recolours pointViews, and a tap on any page
 * dismisses the dialog through ScanDismissListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ImageScanDialog extends Dialog {
    
    private LinearLayout pointsGroup;
    private ViewPager viewPager;
    
    /**
     * ScanPagerAdapter reads this list directly; index i holds the page for element i of the
     * products array.
     */
    ArrayList<ImageView> images;
    /**
     * Runs parallel to images: pointViews[i] is the dot for page i, and ScanPageChangeListener
     * recolours it.
     */
    ImageView[] pointViews;
    
    public ImageScanDialog(Context context, JSONArray products) {
        super(context, R.style.CommonDialogStyle);
        
        initViews(context, products);
    }
    
    /**
     * Any exception skips the rest of the setup, including setContentView. An empty array builds
     * no pages and no dots.
     */
    private void initViews(Context context, JSONArray products) {
        try {
            // Each image uses this as its maximum size, and the content view uses it as its exact
            // size.
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_scan_layout, null);
            pointsGroup = (LinearLayout) view.findViewById(R.id.dialog_image_scan_layout_points_group);
            viewPager = (ViewPager) view.findViewById(R.id.dialog_image_scan_layout_viewpager);
            
            int scanSize = products.length();
            images = new ArrayList<ImageView>(scanSize);
            pointViews = new ImageView[scanSize];
            
            for (int i = 0; i < scanSize; i++) {
                AsyImageView image = new AsyImageView(context);
                // optString yields an empty string when either key is absent, so one product
                // cannot abort the whole loop.
                String imgUrl = products.getJSONObject(i).optString("goodsjpic");
                String smallImgUrl = products.getJSONObject(i).optString("goodzippic");
                ImageSize size = ImageSize.SIZE_260;
                image.setLargeImageUrl(imgUrl, smallImgUrl);
                image.setMaxWidth(screenWidth);
                image.setMaxHeight(screenHeight);
                // setMaxWidth and setMaxHeight only take effect when adjustViewBounds is on, which
                // also keeps each image's aspect ratio.
                image.setAdjustViewBounds(true);
                images.add(image);
                
                ImageView point = new ImageView(context);
                point.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The pager opens on page 0, so the first dot starts highlighted; later changes
                // come from ScanPageChangeListener.
                if (i == 0) {
                    point.setBackgroundResource(R.drawable.product_detail_point_pressed);
                } else {
                    point.setBackgroundResource(R.drawable.product_detail_point_normal);
                }
                pointViews[i] = point;
                pointsGroup.addView(point); 
            }
            
            // The adapter and the listener are attached only after both collections are filled,
            // because each reads them through this dialog.
            viewPager.setAdapter(new ScanPagerAdapter(this));
            viewPager.setOnPageChangeListener(new ScanPageChangeListener(this));
            
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Sets the content to exactly the display width and height measured above.
            setContentView(view, new LinearLayout.LayoutParams(screenWidth, screenHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
