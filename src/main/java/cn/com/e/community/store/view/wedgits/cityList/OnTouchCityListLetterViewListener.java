/*
 * Package-private callback that hands a touched letter string to its implementer.
 */
package cn.com.e.community.store.view.wedgits.cityList;

interface OnTouchCityListLetterViewListener {
	public void onTouchCityListLetterViewListener(String touchLetter);
}
