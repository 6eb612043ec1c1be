/*
 * Screen listing several products: the product JSON array arrives as the "productlist" intent
 * extra, is parsed in initLayoutWedgits, and is read directly by ProductListAdapter through the
 * products field.
 */
package cn.com.e.community.store.view.activity.product;

import android.view.View;
import android.widget.ListView;

import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import org.json.JSONArray;

/**
 * 显示多商品列表（商品名、数量、单价）
 */
public class ProductListActivity  extends CommonActivity {

    private ListView listView;
    JSONArray products;
    @Override
    protected final Integer getTitleResourceID() {
        return R.string.product_list_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_product_list;
    }

    @Override
    public void initLayoutWedgits(View view) {
        listView = (ListView) findViewById(R.id.product_list);
        String productlist=getIntent().getStringExtra("productlist");

        products=this.parseJsonArray(productlist);
        // ProductListAdapter's getCount calls products.length() with no null check, so the adapter
        // is attached only when parsing gave a non-empty array; otherwise the list stays empty.
        if(products!=null&&products.length()>0)
         listView.setAdapter(new ProductListAdapter(this));
    }
}
