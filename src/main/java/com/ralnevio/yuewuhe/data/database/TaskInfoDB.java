/*
 * Wraps the task table with queries filtered by user, type and status. The unfinished list takes
 * every status except 2, so interrupted and failed tasks stay listed until they succeed or are
 * deleted. Statuses are bound as strings of the int constants.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.ContentValues;
import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;

import java.util.List;

/**
 * 后台发布任务表(TaskInfoEntity)
 * taskStatus: 0未上传 1上传中 2上传完成 3上传失败
 */
public class TaskInfoDB {

    /** 未上传 */
    private static final int STATUS_WAIT = 0;
    /** 上传中 */
    private static final int STATUS_UPLOADING = 1;
    /** 上传完成 */
    private static final int STATUS_SUCCESS = 2;
    /** 上传失败 */
    private static final int STATUS_FAILURE = 3;

    private static TaskInfoDB sInstance;

    private final DatabaseManager mDbManager;

    private TaskInfoDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static TaskInfoDB getInstance(Context context) {
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (TaskInfoDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new TaskInfoDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 保存新任务, 新行的id写回实体
     */
    public void save(TaskInfoEntity entity) {
        mDbManager.save(entity);
    }

    /**
     * 按主键更新任务
     */
    public void update(TaskInfoEntity entity) {
        mDbManager.update(entity);
    }

    /**
     * 按主键删除任务(任务的图片记录由ImgUploadDB.deleteByTaskId删除)
     */
    public void delete(TaskInfoEntity entity) {
        mDbManager.delete(entity);
    }

    /**
     * 查找用户某类型的任务, 有多条时取最近保存的一条; 没有时返回null
     */
    public TaskInfoEntity queryObjByTaskId(String taskId, String userId, int type) {
        if (taskId == null || userId == null) {
            return null;
        }
        List<TaskInfoEntity> list = mDbManager.query(TaskInfoEntity.class,
                "taskId = ? AND userId = ? AND tasktype = ?",
                new String[]{taskId, userId, String.valueOf(type)}, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 用户未完成(未上传、上传中、上传失败)的任务, 最近开始的在前
     */
    public List<TaskInfoEntity> queryUnTaskWithTaskByUser(String userId) {
        if (userId == null) {
            return null;
        }
        // Statuses 0, 1 and 3 all pass the "<> 2" filter; rows with equal starttime are ordered by
        // id DESC.
        return mDbManager.query(TaskInfoEntity.class, "userId = ? AND taskStatus <> ?",
                new String[]{userId, String.valueOf(STATUS_SUCCESS)}, "starttime DESC, id DESC", null);
    }

    /**
     * 用户某类型正在上传的任务, 最近开始的在前
     */
    public List<TaskInfoEntity> queryUpLoadingTaskWithTaskByType(String userId, int type) {
        if (userId == null) {
            return null;
        }
        // Only status 1 matches, so tasks already turned to 3 by updateUploadStatusToFailure drop
        // out of this list.
        return mDbManager.query(TaskInfoEntity.class, "userId = ? AND tasktype = ? AND taskStatus = ?",
                new String[]{userId, String.valueOf(type), String.valueOf(STATUS_UPLOADING)},
                "starttime DESC, id DESC", null);
    }

    /**
     * 重新上传时更新任务的开始时间(毫秒)
     */
    public void updateStartTime(String taskId, String starttime) {
        if (taskId == null || starttime == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The value is trimmed and then parsed, so " 12345 " is stored as 12345, while non-numeric
        // text throws NumberFormatException before anything is updated. Every row with this taskId
        // changes, whatever its user or type.
        values.put("starttime", Long.parseLong(starttime.trim()));
        mDbManager.update(TaskInfoEntity.class, values, "taskId = ?", taskId);
    }

    /**
     * 上传服务停止或应用退出时, 把上传中的任务改为上传失败, 以便在任务列表中重新上传
     */
    public void updateUploadStatusToFailure() {
        ContentValues values = new ContentValues();
        values.put("taskStatus", STATUS_FAILURE);
        // This covers all users and types: every row with status 1 becomes 3, and rows with other
        // statuses are untouched.
        mDbManager.update(TaskInfoEntity.class, values, "taskStatus = ?", String.valueOf(STATUS_UPLOADING));
    }
}
