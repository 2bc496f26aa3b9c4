/*
 * Shows each report type as a checkbox in a grid item, checked from the entity's flag. Clicks go
 * to ReportTypeClickListener for single selection.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.AbsListView;
import android.widget.CheckBox;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.data.entity.ReportTypeEntity;

import java.util.List;

public class ReportTypeAdapter extends BaseListAdapter<ReportTypeEntity> {

	public ReportTypeAdapter(AbsListView view, List<ReportTypeEntity> dataList) {
		super(view, dataList, R.layout.csl_report_grid_item);
	}

	@Override
	public void convert(ViewHolder holder, ReportTypeEntity report, boolean isDefault) {
		CheckBox checkbox = (CheckBox) holder.getView(R.id.reprot_gride_item_check_iv);
		checkbox.setText(report.getTitle());
		checkbox.setChecked(report.isIscheck());
		// The entity rides on the checkbox tag so the listener knows which type was tapped.
		checkbox.setTag(report);
		
		checkbox.setOnClickListener(new ReportTypeClickListener(this));
		

	}

}
