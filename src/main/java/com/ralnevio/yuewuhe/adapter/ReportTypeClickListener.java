/*
 * Makes report-type selection single-choice across the adapter's whole list when a checkbox is
 * clicked.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.entity.ReportTypeEntity;

import java.util.List;

class ReportTypeClickListener implements View.OnClickListener {

	private final ReportTypeAdapter adapter;

	ReportTypeClickListener(ReportTypeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ReportTypeEntity report = (ReportTypeEntity) v.getTag();
		List<ReportTypeEntity> reportList = (List<ReportTypeEntity>) adapter.getData();
		// Entries whose type equals the tapped one become checked and all others unchecked; the
		// refresh then rebinds the checkboxes.
		for (int i = 0, j = reportList.size(); i < j; i++) {
			ReportTypeEntity entity = reportList.get(i);
			if (report.getType() == entity.getType()) {
				entity.setIscheck(true);
			} else {

				entity.setIscheck(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
