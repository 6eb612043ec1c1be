/*
 * Callback through which the letter bar reports each newly selected letter.
 */
package cn.com.dravevio.store.view.wedgits.cityList;

interface OnLetterSelectListener {
	public abstract void onLetterSelected(String parameter);
}
