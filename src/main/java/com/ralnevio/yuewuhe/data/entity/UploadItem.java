/*
 * Upload progress message that extends the task-info record with a status code, percentage,
 * remaining image count and current image id. type has no field of its own: getType and setType
 * read and write the inherited task type, so both names change the same value. The publish reply
 * is transient, so it is dropped whenever the object is serialized.
 */
package com.ralnevio.yuewuhe.data.entity;

import com.ralnevio.yuewuhe.data.PublishSetBean;

/**
 * 上传服务广播的任务进度
 * status: 1图片上传中 2成功 3失败 165开始上传图片; type 即任务类型(tasktype)
 */
public class UploadItem extends TaskInfoEntity {

    private static final long serialVersionUID = 1572223766659209661L;

    /** 状态 */
    private int status;
    /** 当前图片上传进度(百分比) */
    private int process;
    /** 剩余图片数 */
    private int leftcount;
    /** 当前图片记录id */
    private String tasksubId;
    /** 发布成功时的应答(只在进程内广播中传递, 不序列化) */
    private transient PublishSetBean bean;

    public int getType() {
        return getTasktype();
    }

    public void setType(int type) {
        setTasktype(type);
    }

    /**
     * 成功为 1, 否则为 0
     */
    public int isSuccess() {
        // Returns an int, not a boolean: status 2 gives 1, while 1, 3 or 165 give 0.
        return status == 2 ? 1 : 0;
    }

    /**
     * 失败且没有服务器返回的信息id时, 需要重新提交整条信息, 而不只是重传图片
     */
    public boolean needsRepost() {
        // Both parts are needed: status 3 with a task id of "  " trims to empty and gives true;
        // status 3 with id "42" gives false, as does any other status.
        return status == 3 && (getTaskId() == null || getTaskId().trim().length() == 0);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getLeftcount() {
        return leftcount;
    }

    public void setLeftcount(int leftcount) {
        this.leftcount = leftcount;
    }

    public String getTasksubId() {
        return tasksubId;
    }

    public void setTasksubId(String tasksubId) {
        this.tasksubId = tasksubId;
    }

    public PublishSetBean getBean() {
        return bean;
    }

    public void setBean(PublishSetBean bean) {
        this.bean = bean;
    }
}
