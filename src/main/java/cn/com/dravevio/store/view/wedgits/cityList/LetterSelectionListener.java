/*
 * Moves the city list to the first stored initial matching the lowercased selected letter. It does
 * nothing while letters are hidden or before any initials have been collected.
 */
package cn.com.dravevio.store.view.wedgits.cityList;

final class LetterSelectionListener implements OnLetterSelectListener {
	final CityListView cityList;

	LetterSelectionListener(CityListView paramCityList) {
		this.cityList = paramCityList;
	}

	@Override
	public final void onLetterSelected(String s) {
		if (!this.cityList.letterHidden && s != null && this.cityList.signs != null
				&& this.cityList.signs.size() > 0) {
			this.cityList.listView.setSelection(this.cityList.signs.indexOf(s
					.toLowerCase()));
		}
	}
}
