/*
 * Search entry screen. onResume rebuilds its state from preferences: cached hot words fill the
 * grid, and the stored "keywordList" JSON fills historyList, which SearchHistoryAdapter shows in
 * the pull-refresh list and whose names seed keywordSet. A search starts CategoryProductActivity
 * with the keyword; it can come from the confirm button, the keyboard's search action, or a tap on
 * a hot word or list row. Typed keywords not yet in keywordSet are first appended to the stored
 * history. requestSuccess reuses the same list for server results and updates the cart badge, and
 * returnedFromSearch makes the next resume clear the box.
 */
package cn.com.e.community.store.view.activity.product;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.e.community.store.view.wedgits.adapter.HomeGridAdapter;
import cn.com.dravevio.store.view.wedgits.LoadMoreListener;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索框页面
 *
 */
public class ProductSearchActivity extends CommonActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,LoadMoreListener {
    private EditText searchEdit;
    private GridView hotGridView;
    private LinearLayout bottomPromptLayout;
    PullRefreshListView resultListView;
    private ImageView backButton;
    private HomeGridAdapter hotAdapter;
    private JSONArray hotWords;
    /**
     * Page counter for result loading; starts at 1 and rises by one after each successful
     * onFootRefresh response.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private LinearLayout hotListLayout;
    /**
     * Backing data for SearchHistoryAdapter, shared with it by package access. It holds keyword
     * objects from the stored history or, after a server response, goods objects; rows and clicks
     * read only "goodsname", so both shapes work.
     */
    JSONArray historyList ;
    private SearchHistoryAdapter historyAdapter ;
    private ImageView cartIcon;
    private Button cartCountButton;
    private TextView clearHistoryView;
    private TextView historyTextView;
    /**
     * Load-more gate: SearchLoadMoreListener clears it when it fires, and only an onFootRefresh
     * success sets it back to true, so the listener cannot fire again until that response arrives.
     */
    boolean canLoadMore = true;
    private TextView confirmButton;
    private RelativeLayout cartLayout;
    private RelativeLayout searchResultLayout;
    private View rootView;
    private View historyLine;
    private View historyClearLine;
    /**
     * Set when a search activity is started; the next onResume clears the edit box and resets the
     * flag.
     */
    private boolean returnedFromSearch = false;
    /**
     * In-memory copy of the stored keywords, used by submitSearch to avoid appending the same
     * keyword twice; refilled from preferences in onResume and emptied on clear and in onDestory.
     */
    private Set<String> keywordSet = new HashSet<String>();


    //显示或隐藏热词列表
    private void showHotList(boolean show){
        try{
            if(show)
                hotListLayout.setVisibility(View.VISIBLE);
            else
                hotListLayout.setVisibility(View.GONE);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_product_search_title;
    }

    // 隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect editTextRect = new Rect();
        searchEdit.getGlobalVisibleRect(editTextRect);

        // Any touch whose raw screen coordinates fall outside the search box's visible rectangle
        // hides the keyboard; the event is still passed to super, so the tapped view receives it
        // as usual.
        if (!editTextRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hideSoftInput(searchEdit);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onLoadMore() {

    }
    public static void onLoadMore2() {


    }

    /**
     * Calls the inherited two-argument signCartProduct with this screen's badge button; the
     * no-argument signCartProduct below only delegates here, so the two do not recurse.
     */
    public final void refreshCart(){
        signCartProduct(this,cartCountButton);
    }

    public final void signCartProduct() {
        refreshCart();
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initLayoutWedgits(View view) {
        // Lookups and listener registration sit in separate try blocks: a failed lookup skips the
        // rest of the first block and leaves later fields null, and the second block then stops at
        // the first listener it cannot set.
        try {
            rootView=view;
            try {


                cartIcon = (ImageView) findViewById(R.id.trans_shopping_cart);
                cartCountButton = (Button) findViewById(R.id.trans_shopping_cart_has);
                cartLayout = (RelativeLayout)findViewById(R.id.cart_layout);
                searchResultLayout = (RelativeLayout)findViewById(R.id.searchResultLayout);

                // 电子商城搜索框填写关键词
                searchEdit = (EditText) findViewById(R.id.activity_product_search_product_edittext);
                hotGridView = (GridView) findViewById(R.id.activity_product_search_hotlist_gridview);
                bottomPromptLayout = (LinearLayout) findViewById(R.id.activity_product_search_bottom_prompt_linearlayout);

                resultListView = (PullRefreshListView)findViewById(R.id.activity_product_search_listview);
                hotListLayout = (LinearLayout)findViewById(R.id.hotListLayout);
                historyLine = findViewById(R.id.historyLine);
                historyClearLine = findViewById(R.id.historyListClearLine);

                // The adapter reads historyList from this activity, so it is set before
                // initRefreshState and later refreshed through notifyDataSetChanged.
                historyAdapter = new SearchHistoryAdapter(this);
                resultListView.setRefreshAdapter(historyAdapter);

                resultListView.initRefreshState();


                // 返回按钮
                backButton = (ImageView) findViewById(R.id.category_person_center_title_back_imageview);
                historyTextView = (TextView)findViewById(R.id.historyTextView);
                clearHistoryView = (TextView)findViewById(R.id.clearHistory);
                clearHistoryView.setOnClickListener(this);

                // 取消按钮
                confirmButton = (TextView) findViewById(R.id.confirmBtn);
                confirmButton.setOnClickListener(this);
                // Starts visible; its label, switched in afterTextChanged, decides what a tap
                // does.
                confirmButton.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                hotGridView.setOnItemClickListener(this);
                searchEdit.addTextChangedListener(this);
                searchEdit.setOnEditorActionListener(this);
                resultListView.setOnItemClickListener(this);
                // 为返回按钮注册点击事件
                backButton.setOnClickListener(this);
                cartIcon.setOnClickListener(this);
                // Image loading pauses while the list scrolls or flings, and scroll events are
                // forwarded to SearchLoadMoreListener.
                resultListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true,new SearchLoadMoreListener(this)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        try {
            switch (v.getId()) {
                case R.id.trans_shopping_cart: {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("transPage", "3");
                    intent.putExtra("isNoNeedBottom", "0");
                    startActivity(intent);
                    break;
                }
                case R.id.clearHistory:
                    //清除历史记录
                    historyList = new JSONArray();
                    keywordSet.clear();
                    historyAdapter.notifyDataSetChanged();
                    searchResultLayout.setVisibility(View.GONE);
                    PreferenceUtil.putPref(this, "keywordList",
                            "");
                    break;
                case R.id.category_person_center_title_back_imageview:
                    this.finish();
                    return;
                case R.id.confirmBtn:
                    // The label is set by afterTextChanged: 取消 (cancel) for an empty box closes
                    // the screen, and 确定 (confirm) runs the search.
                    if (confirmButton.getText().toString().equals("取消")) {
                        this.finish();
                    } else if (confirmButton.getText().toString().equals("确定")) {
                        // 跳转到搜索结果页面
                        submitSearch();
                        return;
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestory(EnabledHolder holder) {
        super.onDestory(holder);
        // Emptied here; onResume refills it from the stored history.
        keywordSet.clear();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        //在本页面点击软键盘的搜索按钮
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only the search action submits; returning false leaves the event unconsumed for
            // other handling.
            submitSearch();
        }
        return false;
    }

    private void submitSearch() {
        // 跳转到查询结果页面，并传关键字
        try {
            String message = searchEdit.getText().toString();
            // Stored history only grows for new keywords. Example: with stored
            // [{"goodsname":"milk"}], searching rice gives
            // [{"goodsname":"milk"},{"goodsname":"rice"}], while searching milk again leaves it as
            // is. Only the preference is written; historyList picks the entry up on the next
            // onResume.
            if(!keywordSet.contains(message)){
                keywordSet.add(message);
                String historyJson = PreferenceUtil.getPref(this, "keywordList",
                        "");
                JSONObject newJson = new JSONObject();
                newJson.put("goodsname", message);
                JSONArray jsonArray;
                if ("".equals(historyJson)) {
                    jsonArray = new JSONArray();
                } else {
                    // A stored value that is not valid JSON throws JSONException, which ends the
                    // method before the search activity starts.
                    jsonArray = new JSONArray(historyJson);
                }
                jsonArray.put(newJson);
                PreferenceUtil.putPref(this, "keywordList",
                        jsonArray.toString());
            }

            Intent intent = new Intent();
            intent.setClass(this, CategoryProductActivity.class);
            // These are the same extras onItemClick sends, so a typed keyword and a tapped one
            // open the result screen the same way.
            intent.putExtra("flag", "search");
            intent.putExtra("category_list_item_name", message);
            intent.putExtra("search_result", "14");
            intent.putExtra("type", 2);
            intent.putExtra("isnewlb", "1");
            intent.putExtra("message", message);
            startActivity(intent);
            returnedFromSearch = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int position,
                            long arg3) {
        Intent intent = new Intent();
        String message;
        try {
            // The hot-word grid and the result list share this listener; the adapter view's type
            // tells them apart.
            if (adapter instanceof GridView) {
                message = hotWords.getJSONObject(position).getString(
                        "hotname");
                intent.setClass(this, CategoryProductActivity.class);
                intent.putExtra("flag", "search");
                intent.putExtra("category_list_item_name", message);
                intent.putExtra("search_result", "14");
                intent.putExtra("type", 2);
                intent.putExtra("isnewlb", "1");
                intent.putExtra("message", message);
            } else {
                // List rows are read at position - 1, so list position 0 maps to no entry and
                // position 1 to historyList[0].
                message = historyList.getJSONObject(position - 1)
                        .getString("goodsname");


                // 跳转到查询结果页面
                intent.putExtra("flag", "search");
                intent.setClass(this, CategoryProductActivity.class);
                intent.putExtra("category_list_item_name",
                        message);
                intent.putExtra("search_result", "14");
                intent.putExtra("type", 2);
                intent.putExtra("isnewlb", "1");
                intent.putExtra("message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure returns before startActivity, so a failed tap launches nothing.
            return;
        }
        startActivity(intent);
        returnedFromSearch = true;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Runs after each edit, including setText("") from onResume, so the label always matches
        // whether the box is empty.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            // 文本框不为空时
            confirmButton.setText("确定");
        } else {
            confirmButton.setText("取消");
        }
    }

    @Override
    public void onResume(EnabledHolder holder) {
        super.onResume(holder);
        try {
            Intent intent = getIntent();
            //修改为把做过缓存来用，实现快速显示
            String kwhotlist=PreferenceUtil.getPref(this,"hotlist",
                    "");
            hotWords =  this.parseJsonArray(kwhotlist);
            if(hotWords != null){
                hotAdapter = new HomeGridAdapter(hotWords,this,R.layout.activity_product_search_hot_item,null);
                hotGridView.setAdapter(hotAdapter);
            }else{
                //没有热查找列表 就隐藏
                showHotList(false);
            }

            // 搜索成功后，返回到输入界面获取搜索历史，而不用每次都从服务端获取，这样用户体验好
            String historyJson = PreferenceUtil.getPref(this, "keywordList",
                    "");
            // Stored keyword history is reloaded on every resume, which picks up entries
            // submitSearch appended before leaving.
            if ("".equals(historyJson)) {
                historyList = new JSONArray();
            } else {
                try {
                    historyList = new JSONArray(historyJson);
                } catch (Exception e) {
                    // If the stored value fails to parse, historyList keeps its previous value.
                    e.printStackTrace();
                }
            }
            if(historyList.length()>0){
                historyTextView.setVisibility(View.VISIBLE);
                clearHistoryView.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.VISIBLE);
                historyLine.setVisibility(View.VISIBLE);
                historyClearLine.setVisibility(View.VISIBLE);
                // Refills keywordSet from the stored names so duplicate checks still work after
                // onDestory emptied it; entries without goodsname are skipped.
                for(int index = 0;index < historyList.length();index++){
                    try{
                        JSONObject history = historyList.getJSONObject(index);
                        keywordSet.add(history.getString("goodsname"));
                    }catch(Exception exception){

                    }

                }
            }else{
                historyLine.setVisibility(View.GONE);
                historyClearLine.setVisibility(View.GONE);
            }
            //展示热词
            showHotList(hotWords != null);
            historyAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the box is cleared after a search even if loading above
        // failed; the flag then resets whatever happened.
        if(returnedFromSearch){
            searchEdit.setText("");
        }
        returnedFromSearch = false;
    }

    @Override
    public void requestFail(TaggedCountBean responseStr) {
        super.requestFail(responseStr);
    }
    @Override
    public void requestSuccess(TaggedCountBean responseStr) {
        super.requestSuccess(responseStr);
        try {
            // Only HTTP 200 responses with resultcode "0" are handled; the request title selects
            // cart-count or search-result handling.
            if (HttpURLConnection.HTTP_OK == responseStr.getCount()) {
                final JSONObject responseObject = this.parseJsonString(responseStr.getTags().get("responseString"));
                if ("0".equals(responseObject.getString("resultcode"))) {
                    if("userquery".equals(responseStr.title)){
                        //查询购物车数量
                        if(CommonUtil.isEmpty(responseObject.getString("cartcnt"))){
                            findViewById(R.id.trans_shopping_cart).setBackgroundResource(R.drawable.shoping_cart_icon_normal);
                        }else if("0".equals(responseObject.getString("cartcnt"))){
                            cartCountButton.setVisibility(View.INVISIBLE);
                        }else{
                            cartCountButton.setText(ShoppingCartHelper.updateNumButton(this,cartCountButton,Integer.parseInt(responseObject.getString("cartcnt"))));
                            cartCountButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Any other title switches the list into result mode: the hot section is
                        // hidden, and head and foot refresh respectively replace and extend
                        // historyList with goodslist.
                        showHotList(false);
                        if ("onHeadRefresh".equals(responseStr.title)) {
                            //查看搜索结果
                            historyList = responseObject.getJSONArray("goodslist");
                        }else if("onFootRefresh".equals(responseStr.title)){
                            // pageIndex is raised only on a foot refresh, and canLoadMore reopens
                            // so SearchLoadMoreListener can fire for the next page.
                            pageIndex++;
                            JSONArray newGoodsList = responseObject.getJSONArray("goodslist");
                            int newGoodsListLength = newGoodsList.length();
                            for (int index=0;index < newGoodsListLength;index++) {
                                historyList.put(newGoodsList.getJSONObject(index));
                            }
                            canLoadMore = true;
                        }
                        historyAdapter.notifyDataSetChanged();
                        searchResultLayout.setVisibility(View.VISIBLE);
                        // Result mode hides the clear-history controls and relabels the header
                        // 搜索结果 (search results).
                        clearHistoryView.setVisibility(View.GONE);
                        historyClearLine.setVisibility(View.GONE);
                        historyTextView.setVisibility(View.VISIBLE);
                        historyTextView.setText("搜索结果:");
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
