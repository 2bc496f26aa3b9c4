/*
 * Binds each task row: the type label, the description, a status text with the buttons that status
 * allows, the creation time and a grid of the task's images. Both buttons carry the task as their
 * tag and share one click listener set through setClickListener, so that listener tells tasks
 * apart by the tag and buttons by the view. The image grid reuses its TaskImageAdapter across rows
 * and passes the hasFocus flag on as that adapter's placeholder setting.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.TimeUtil;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.enums.TaskType;

import java.util.Collection;

public class TaskInfoAdapter extends BaseListAdapter<TaskInfoEntity> {
	private ImageLoader imageLoader = new ImageLoader();
	private View.OnClickListener clickListener;
	/**
	 * Cell edge for the three-column image grid: the screen width minus 30 dp, divided by 3. At
	 * 1080 pixels wide and a density of 3 this is (1080 - 90) / 3 = 330 pixels. The initializer
	 * runs only after the superclass constructor returns.
	 */
	private int imageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 30)) / 3;

	public TaskInfoAdapter(AbsListView view, Collection<TaskInfoEntity> datas) {
		super(view, datas, R.layout.task_info_item);
	}
	
	/**
	 * Rows bound before this call keep the listener that was set at that time.
	 */
	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void convert(ViewHolder holder, TaskInfoEntity item, boolean hasFocus) {
		TextView title = holder.getView(R.id.task_item_title_tv);
		TextView typeTitle = holder.getView(R.id.task_item_title_type_tv);
		TextView status = holder.getView(R.id.task_item_status_tv);
		GridView grid = holder.getView(R.id.task_item_imgs_gv);
		TextView createDateText = holder.getView(R.id.task_item_ctime_tv);
		final TextView continueBtn = holder.getView(R.id.task_item_btn);
		TextView deleteBtn = holder.getView(R.id.task_item_delete_tv);

		TaskType type = TaskType.fromValue(item.getTasktype());
		String typeName = type.getDisplayName();
		typeTitle.setText("[" +typeName+ "] ");
		title.setText(item.getTaskInfo());
		// Both buttons start hidden so each status below shows only its own buttons, even on a
		// recycled row.
		continueBtn.setVisibility(View.GONE);
		deleteBtn.setVisibility(View.GONE);
		// Status 0 and unknown values show not uploaded with both buttons, 1 shows uploading with
		// no buttons, 2 shows done with delete only, and 3 shows failed with both buttons.
		switch (item.getTaskStatus()) {
		case 0:
			status.setText("未上传");
			deleteBtn.setVisibility(View.VISIBLE);
			continueBtn.setVisibility(View.VISIBLE);
			break;
		case 1:
			status.setText("正在上传...");
			break;
		case 2:
			status.setText("上传完成");
			deleteBtn.setVisibility(View.VISIBLE);
			break;
		case 3:
			status.setText("上传失败");
			continueBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			break;

		default:
			status.setText("未上传");
			continueBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			break;
		}
		
		continueBtn.setTag(item);
		continueBtn.setOnClickListener(clickListener);

		deleteBtn.setTag(item);
		deleteBtn.setOnClickListener(clickListener);
		createDateText.setText("创建时间: "+TimeUtil.formatTime(item.getStarttime()));
		
		// The grid is made unfocusable, unpressed and disabled so it does not take focus or press
		// state away from the row.
		grid.setFocusable(false);
		grid.setPressed(false);
		grid.setEnabled(false);
		if (item.getImgs() != null && !item.getImgs().isEmpty()) {
			// A recycled row already holds a TaskImageAdapter, which receives the new images
			// instead of being replaced. A row without images drops its adapter so no old images
			// remain.
			if (grid.getAdapter() != null) {
				((TaskImageAdapter) grid.getAdapter()).updateData(item.getImgs(),hasFocus);
			} else {
				grid.setAdapter(new TaskImageAdapter(context, item.getImgs(),imageWidth,hasFocus));
			}
		} else {
			grid.setAdapter(null);
		}
	}

}
