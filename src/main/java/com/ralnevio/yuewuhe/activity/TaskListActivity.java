/*
 * Lists the logged-in user's pending upload tasks and lets the user upload or delete each one. The
 * list is filled by TaskListLoader, which reads tasks from TaskInfoDB and attaches each task's
 * images from ImgUploadDB. Pressing a row's upload button marks the task as uploading, saves it
 * and hands it to UploadImgService. Progress comes back as local broadcasts to a receiver that is
 * registered in initData and unregistered in onDestroy. postSuccess and postFailure then update
 * the shared taskInfoList and refresh the adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.TaskInfoAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的任务列表显示
 */

public class TaskListActivity extends BaseActivity {

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.task_listview)
    private ListView mListView;

    TaskInfoAdapter taskInfoAdapter;

    /**
     * This is the adapter's backing list, created in initViews, so removing an entry here (as
     * postSuccess does) and then calling notifyDataSetChanged changes the rows shown.
     */
    ArrayList<TaskInfoEntity> taskInfoList;

    /**
     * 已选择任务
     */
    Map<String, TaskInfoEntity> selEntityMap = new HashMap<String, TaskInfoEntity>();

    /**
     * Listens for the two UploadImgService actions added in initData; it must stay registered only
     * between initData and onDestroy.
     */
    private final BroadcastReceiver msgReceiver = new TaskListReceiver(this);

    /**
     * 获取首页任务列表
     */
    private void geTaskListData() {

        // The loading itself is delegated to TaskListLoader, started with this activity; initViews
        // shows the progress dialog just before calling this.
        new TaskListLoader(this).start();
    }

    /**
     * Returns null when no user is stored under "APP_USER_KEY", otherwise the user's task list,
     * which may be empty. Each task gets its images from a separate ImgUploadDB query keyed by
     * task id and task type, so one DB query runs per task.
     */
    final List<TaskInfoEntity> getTaskInfo() {
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        List<TaskInfoEntity> list = null;
        if (loginBean != null) {
            list = TaskInfoDB.getInstance(TaskListActivity.this).queryUnTaskWithTaskByUser(
                    loginBean.id);
            if (list != null && !list.isEmpty()) {
                for (TaskInfoEntity taskInfoEntity : list) {
                    taskInfoEntity.setImgs(ImgUploadDB.getInstance(TaskListActivity.this)
                            .queryAllTaskByTaskId(taskInfoEntity.getTaskId(),
                                    taskInfoEntity.getTasktype()));

                }
            }
        }
        return list;
    }

    private void goupload(TaskInfoEntity taskInfoEntity) {
        Intent upoldService = new Intent(this, UploadImgService.class);
        // The whole entity goes to the service as an extra under this key, not just the id.
        upoldService.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", taskInfoEntity);
        startService(upoldService);
    }

    private void initTitleBar() {
        TitleBarFactory.createTaskListBar(mActivity);
    }

    private void initViews() {
        taskInfoList = new ArrayList<TaskInfoEntity>();
        taskInfoAdapter = new TaskInfoAdapter(mListView, taskInfoList);
        taskInfoAdapter.setClickListener(this);
        mListView.setAdapter(taskInfoAdapter);
        // The dialog is shown before the load starts, so it is visible during the fetch.
        showProgressDialog();
        geTaskListData();
    }

    /**
     * Status 3 marks a failed upload; the row stays in the list so the user can press upload
     * again.
     */
    final void postFailure(TaskInfoEntity requestEntity) {
        requestEntity.setTaskStatus(3);
        taskInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Status 2 marks success and the row is removed; the removal matches the entity with equals,
     * so it must be the same object held in taskInfoList.
     */
    final void postSuccess(PublishSetBean responseEntity, TaskInfoEntity requestEntity) {
        requestEntity.setTaskStatus(2);
        taskInfoList.remove(requestEntity);
        taskInfoAdapter.notifyDataSetChanged();
    }

    private void showDelDialog(final TaskInfoEntity taskInfoEntity) {
        DialogUtils.showDeleteDialog(mContext, new DeleteTaskCallback(this, taskInfoEntity));
    }

    /**
     * Walks only the rows the ListView currently has as children and clears each row's
     * house_item_img bitmap to free memory. Rows that have scrolled out of view are not touched.
     */
    public void desroryResourse(boolean isDestroy) {
        if (mListView != null) {
            int totalChildCount = mListView.getChildCount();
            ImageView ImageView = null;
            for (int i = 0; i < totalChildCount; i++) {
                View rootView = mListView.getChildAt(i);
                ImageView = (ImageView) rootView.findViewById(R.id.house_item_img);
                if (ImageView != null) {
                    if (isDestroy) {
                        // On destroy the image is also tagged imgview_cancel=true, so later loads
                        // for that view can see it is finished; onTrimMemory passes false and only
                        // clears the bitmap.
                        ImageView.setTag(R.id.imgview_cancel, true);
                    }
                    ImageView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Network responses are not handled; upload results come back through the broadcast receiver.
     */
    @Override
    protected void dispatchNetResponse(String what, int errorCode, String errorMessage,
            Object responseData) {
    }

    @Override
    public void initData() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
        // LocalBroadcastManager only delivers broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);

    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        // The receiver is unregistered first, so no upload broadcast can touch the list while its
        // images are being released.
        desroryResourse(true);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.task_activity_info);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.task_item_btn) {
            // Without a network connection the click is ignored and nothing is shown.
            if (isNetwork()) {
                TaskInfoEntity taskInfoEntity = (TaskInfoEntity) v.getTag();
                // Status 1 is saved to the DB before the service starts, so a reload during the
                // upload shows the task as in progress.
                taskInfoEntity.setTaskStatus(1);
                TaskInfoDB.getInstance(this).update(taskInfoEntity);
                taskInfoAdapter.notifyDataSetChanged();
                // The key joins task id, user id and task type, for example "42_7_1"; pressing the
                // same task again replaces the earlier map entry.
                String key = taskInfoEntity.getTaskId() + "_" + taskInfoEntity.getUserId()
                        + "_" + taskInfoEntity.getTasktype();
                selEntityMap.put(key, taskInfoEntity);
                goupload(taskInfoEntity);
            }
        } else if (v.getId() == R.id.task_item_delete_tv) {
            // The row view's tag holds its TaskInfoEntity; the delete dialog's callback gets that
            // entity.
            showDelDialog((TaskInfoEntity) v.getTag());
        }
    }
}
