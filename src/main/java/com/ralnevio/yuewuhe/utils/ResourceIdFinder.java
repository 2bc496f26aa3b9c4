package com.ralnevio.yuewuhe.utils;

import android.content.Context;

public class ResourceIdFinder {

    /**
     * 通过资源文件里的name属性 获得对应的id
     * 
     * @param c
     * @param name
     *            资源名(xml下到android:id属性)
     * @return
     */
    public static int getIdByName(Context c, String name) {
        // Returns 0 when no id resource of that name exists in the app's package.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
