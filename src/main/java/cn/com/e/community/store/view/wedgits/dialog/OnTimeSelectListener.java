package cn.com.e.community.store.view.wedgits.dialog;

/**
 * 选中数据时间监听
 * @param time
 * @param type 0:立即送达 1:今天 2:明天 3:后天
 */
public abstract interface OnTimeSelectListener
{
	/**
	 * time is yyyy-MM-dd HH:mm:ss; at-once sends the current time plus 30 minutes.
	 */
	public abstract void onTimeSelected(String time,String type);
}
