/*
 * Returns the tapped choice to the calling screen and closes the picker; the result holds the
 * chosen index as a string and the matching nameList entry, with the activity's flag as the result
 * code.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class HouseChooseItemClickListener implements AdapterView.OnItemClickListener {
	final HouseChooseActivity activity;

	HouseChooseItemClickListener(HouseChooseActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		Intent intent = new Intent();

		// For flags 103 and 104 the ID is one-based, so position 0 is sent as "1"; any other flag
		// sends the raw zero-based position.
		if (activity.flag == 103 || activity.flag == 104)
			intent.putExtra("choose_ID", String.valueOf(pos + 1));
		else
			intent.putExtra("choose_ID", String.valueOf(pos));

		// The nameList entry must be Serializable, or this cast throws a ClassCastException.
		intent.putExtra("choose_obj", (Serializable) activity.nameList[pos]);
		activity.setResult(activity.flag, intent);
		activity.finish();
	}
}
