/*
 * Loads fresh copies of AppSettings and ServerUrls in a new class loader so their static
 * initialisers run again in a set order, AppSettings first; alipayNotifyParam is then read by
 * reflection from that copy.
 */
package com.ralnevio.yuewuhe.pay;

import static org.junit.Assert.assertEquals;

import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.config.ServerUrls;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/**
 * 支付宝订单的通知地址(PayManager.buildOrderInfo 未给 notifyUrl 时用 ServerUrls.alipayNotifyParam)
 */
public class NotifyUrlTest {

    /** 应用先读到显示设置(AppSettings)时，通知地址同样以服务器地址开头 */
    @Test
    public void notifyUrlStartsWithTheServerWhenSettingsAreReadFirst() throws Exception {
        URL classes = ServerUrls.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent keeps the classes already loaded by the test out, so both are
        // initialised anew; try-with-resources closes the loader.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            Class.forName(AppSettings.class.getName(), true, fresh);
            Object notify = Class.forName(ServerUrls.class.getName(), true, fresh).getField("alipayNotifyParam").get(null);
            assertEquals("&notify_url=\"http://www.portal.example/alipay/notify_url_1city/165", notify);
        }
    }
}
