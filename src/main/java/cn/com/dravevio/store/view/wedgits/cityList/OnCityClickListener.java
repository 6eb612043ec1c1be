package cn.com.dravevio.store.view.wedgits.cityList;

/**
 * Receives city and area taps. areaIndex is -1 when a city with no areas is tapped.
 */
public interface OnCityClickListener {
	/**
	 * 
	 * @param cityIndex 城市
	 * @param areaIndex 所属区域
	 */
	public abstract void onCityClick(int cityIndex, int areaIndex);
}
