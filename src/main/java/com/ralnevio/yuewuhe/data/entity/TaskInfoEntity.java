/*
 * Describes a background publish task as TaskInfoDB reads and writes it, field by field, with id
 * as the key for update and delete. The image list travels with the object but is filled through
 * setImgs.
 */
package com.ralnevio.yuewuhe.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 后台发布任务(带图片上传), 存于 SQLite 表(按字段映射列, id 为自增主键)
 * taskStatus: 0未上传 1上传中 2上传完成 3上传失败; imgs 不存表, 由查询时填入
 */
public class TaskInfoEntity implements Serializable {

    private static final long serialVersionUID = 1772442940096410289L;

    /** 主键 */
    private int id;
    /** 任务id(服务器返回的信息id) */
    private String taskId;
    /** 回复任务时为所回复的帖子id */
    private String taskSubId;
    /** 任务说明(标题) */
    private String taskInfo;
    /** 任务类型(TaskType 值) */
    private int tasktype;
    /** 任务状态 */
    private int taskStatus;
    /** 开始时间(毫秒) */
    private long starttime;
    /** 用户id */
    private String userId;
    /** 任务的图片 */
    private List<UploadImgEntity> imgs;

    public int getId() {
        return id;
    }

    /**
     * TaskInfoDB.save writes the new row id here, and update and delete then find the row by this
     * value, so it must not change afterwards.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskSubId() {
        return taskSubId;
    }

    public void setTaskSubId(String taskSubId) {
        this.taskSubId = taskSubId;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getTasktype() {
        return tasktype;
    }

    /**
     * The TaskInfoDB queries bind this as the string form of the int; for example, type 3 is
     * matched as "3".
     */
    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getStarttime() {
        return starttime;
    }

    /**
     * Milliseconds. TaskInfoDB lists tasks by this value in descending order, and updateStartTime
     * rewrites it on every row with the same taskId.
     */
    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UploadImgEntity> getImgs() {
        return imgs;
    }

    public void setImgs(List<UploadImgEntity> imgs) {
        this.imgs = imgs;
    }
}
