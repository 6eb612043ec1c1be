/*
 * Dialog listing candidate goods for a CaptureActivity as plain text rows; setGoodsList fills the
 * list and shows the dialog. Picking a row dismisses the dialog and hands the matching bean to the
 * activity's addGoods. Pressing back or touching outside cancels it instead, which posts message 0
 * to the activity's uiHandler.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.e.community.store.engine.bean.FlashGoodsBean;
import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条码对应多个商品时的选择对话框。选中的商品加入扫码购物车; 不选而取消时恢复扫描。
 */
public final class GoodsChoiceDialog extends Dialog implements AdapterView.OnItemClickListener,
		DialogInterface.OnCancelListener {

	private CaptureActivity activity;
	private ListView goodsListView;
	/**
	 * Starts empty so the field is never null before setGoodsList.
	 */
	private List<FlashGoodsBean> goodsList = new ArrayList<FlashGoodsBean>();

	public GoodsChoiceDialog(CaptureActivity activity) {
		super(activity, R.style.CommonDialogStyle);
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_choice, null);
		goodsListView = (ListView) view.findViewById(R.id.goods_choice_listview);
		goodsListView.setOnItemClickListener(this);
		setContentView(view);
		// Back key and outside touches both cancel the dialog, which runs onCancel.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(this);
	}

	/**
	 * 显示商品列表: 名称、规格和价格
	 */
	public void setGoodsList(List<FlashGoodsBean> goodsList) {
		// Rows are built in list order, so a row's position indexes this same list in onItemClick.
		this.goodsList = goodsList;
		List<String> rows = new ArrayList<String>();
		for (FlashGoodsBean bean : goodsList) {
			// E.g. name "Milk", spec "250ml" and price 3.5 give the row "Milk 250ml ¥3.5".
			rows.add(bean.getGoodsname() + " " + bean.getSkuspec() + " ¥" + bean.getGoodsprice());
		}
		goodsListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// dismiss, unlike cancel, does not call onCancel, so picking a row sends no message 0.
		dismiss();
		activity.addGoods(goodsList.get(position));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 消息0让扫描继续
		activity.uiHandler.sendEmptyMessageDelayed(0, 0L);
	}
}
