/*
 * Tracks the images waiting to be uploaded for background tasks, grouped by task id together with
 * task type. Callers save each picked image, update its uploadStatus as the upload moves on, ask
 * for the images not yet uploaded in order to retry them, and remove a task's whole group with
 * deleteByTaskId.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;

import java.util.List;

/**
 * 任务的待上传图片表(UploadImgEntity), 图片按 recordeId(任务id) + recordeType(任务类型) 归属任务
 * uploadStatus: 0未上传 1上传中 2已上传 3失败
 */
public class ImgUploadDB {

    /** 已上传 */
    private static final int STATUS_UPLOADED = 2;

    private static ImgUploadDB sInstance;

    private final DatabaseManager mDbManager;

    private ImgUploadDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static ImgUploadDB getInstance(Context context) {
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (ImgUploadDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new ImgUploadDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 保存图片记录, 新行的id写回实体
     */
    public void save(UploadImgEntity entity) {
        mDbManager.save(entity);
    }

    /**
     * 按主键更新图片记录(上传状态)
     */
    public void update(UploadImgEntity entity) {
        mDbManager.update(entity);
    }

    /**
     * 删除任务的全部图片记录
     */
    public void deleteByTaskId(String taskId, int type) {
        if (taskId == null) {
            return;
        }
        // Both the id and the type must match, so the same task id under another type keeps its
        // images.
        mDbManager.deleteByWhere(UploadImgEntity.class, "recordeId = ? AND recordeType = ?",
                taskId, String.valueOf(type));
    }

    /**
     * 任务还没有上传成功的图片(未上传、上传中断、上传失败)。
     * 按保存顺序倒排: 上传服务把它们依次压栈再逐个弹出, 所以先选的图片先上传
     */
    public List<UploadImgEntity> queryAllWithLoadFailureByTaskId(String taskId, int type) {
        if (taskId == null) {
            return null;
        }
        // Every status except 2 passes, so 0, 1 and 3 are all returned. Example: ids 5, 6 and 7,
        // saved in that order, come back as 7, 6, 5, so a stack filled in list order pops 5 first.
        return mDbManager.query(UploadImgEntity.class, "recordeId = ? AND recordeType = ? AND uploadStatus <> ?",
                new String[]{taskId, String.valueOf(type), String.valueOf(STATUS_UPLOADED)}, "id DESC", null);
    }

    /**
     * 任务的全部图片, 按保存顺序
     */
    public List<UploadImgEntity> queryAllTaskByTaskId(String taskId, int type) {
        if (taskId == null) {
            return null;
        }
        // Unlike the retry query, this one returns uploaded images too, lowest id first; a null
        // task id returns null.
        return mDbManager.query(UploadImgEntity.class, "recordeId = ? AND recordeType = ?",
                new String[]{taskId, String.valueOf(type)}, "id ASC", null);
    }
}
