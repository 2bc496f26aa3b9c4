package com.ralnevio.yuewuhe.data;

import java.io.Serializable;

public class AppPaincProductTimesEntity implements Serializable {
    /**
     * Reuses AppPaincProductEntity's value. The id is checked per class, so the shared number does
     * not mix the two.
     */
    private static final long serialVersionUID = -1798005735824891387L;

    private int open;
    private long time;

    /**
     * @return the open
     */
    public int getOpen() {
        return open;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @param open the open to set
     */
    public void setOpen(int open) {
        this.open = open;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }



}
