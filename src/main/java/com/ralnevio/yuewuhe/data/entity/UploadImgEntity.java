/*
 * Plain serializable record of one image queued for upload: local original and thumbnail paths,
 * the names the server returns, pixel size, creation time, the owning task's id and type, and a
 * status code. Each private field has a matching getter and setter that store and return the value
 * unchanged, with no checks or defaults. An int left unset reads as 0, which for uploadStatus is
 * the not-uploaded code.
 */
package com.ralnevio.yuewuhe.data.entity;

import java.io.Serializable;

/**
 * 待上传图片记录, 存于 SQLite 表(按字段映射列, id 为自增主键)
 * recordeId/recordeType 为所属任务的 taskId/tasktype; uploadStatus: 0未上传 1上传中 2已上传 3失败
 */
public class UploadImgEntity implements Serializable {

    /**
     * Kept fixed so streams written before a compatible field change still deserialize; a new
     * value makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4391262058067872426L;

    /** 主键 */
    private int id;
    /** 本地原图路径 */
    private String localPic;
    /** 本地缩略图路径 */
    private String localThumbPic;
    /** 服务器图片名 */
    private String serverPicUrl;
    /** 服务器缩略图名 */
    private String serverThumbPicUrl;
    /** 图片宽 */
    private int pw;
    /** 图片高 */
    private int ph;
    /** 创建时间(毫秒) */
    private long time;
    /** 所属任务id */
    private String recordeId;
    /** 所属任务类型(TaskType 值) */
    private int recordeType;
    /** 上传状态 */
    private int uploadStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        // Stored as given; nothing here ties it to the table's auto-increment key.
        this.id = id;
    }

    public String getLocalPic() {
        return localPic;
    }

    public void setLocalPic(String localPic) {
        this.localPic = localPic;
    }

    public String getLocalThumbPic() {
        return localThumbPic;
    }

    public void setLocalThumbPic(String localThumbPic) {
        this.localThumbPic = localThumbPic;
    }

    public String getServerPicUrl() {
        return serverPicUrl;
    }

    public void setServerPicUrl(String serverPicUrl) {
        this.serverPicUrl = serverPicUrl;
    }

    public String getServerThumbPicUrl() {
        return serverThumbPicUrl;
    }

    public void setServerThumbPicUrl(String serverThumbPicUrl) {
        this.serverThumbPicUrl = serverThumbPicUrl;
    }

    public int getPw() {
        return pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }

    public int getPh() {
        return ph;
    }

    public void setPh(int ph) {
        this.ph = ph;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // Expects epoch milliseconds; no unit conversion is done here.
        this.time = time;
    }

    public String getRecordeId() {
        return recordeId;
    }

    public void setRecordeId(String recordeId) {
        this.recordeId = recordeId;
    }

    public int getRecordeType() {
        return recordeType;
    }

    public void setRecordeType(int recordeType) {
        this.recordeType = recordeType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        // Accepts any int; only 0 to 3 have meaning, and no range or order of transitions is
        // enforced here.
        this.uploadStatus = uploadStatus;
    }
}
