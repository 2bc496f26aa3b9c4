package com.ralnevio.yuewuhe.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home template entry. The three int fields are bound by SerializedName and read as 0 when
 * their keys are absent.
 */
public class AppHomeTemplatesEntity implements Serializable {

    @SerializedName("index_type")
    private int indexType;
    @SerializedName("status")
    private int status;
    @SerializedName("template")
    private int template;

    /**
     * Has no SerializedName, so Gson fills it only from a key literally named templeteData.
     * Otherwise it stays null until set by hand.
     */
    private Object templeteData;

    /**
     * @return the indexType
     */
    public int getIndexType() {
        return indexType;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the template
     */
    public int getTemplate() {
        return template;
    }

    /**
     * @return the templeteData
     */
    public Object getTempleteData() {
        return templeteData;
    }

    /**
     * @param indexType the indexType to set
     */
    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param template the template to set
     */
    public void setTemplate(int template) {
        this.template = template;
    }

    /**
     * @param templeteData the templeteData to set
     */
    public void setTempleteData(Object templeteData) {
        this.templeteData = templeteData;
    }

}
