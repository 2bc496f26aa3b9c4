/*
 * Static helpers perform each input on the second-hand publish page the way a user would. Tapping
 * a row on the page opens a chooser screen. TestSupport.choose hands that screen, of the given
 * class, to a lambda that taps a list row or writes text and confirms, and the chosen value then
 * shows back on the publish page. Plain text fields are written directly with set, and fillAll
 * chains every step except choosing the type.
 */
package com.ralnevio.yuewuhe.used;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.DescriptionActivity;
import com.ralnevio.yuewuhe.activity.HouseChooseActivity;
import com.ralnevio.yuewuhe.activity.PhoneSettingActivity;
import com.ralnevio.yuewuhe.activity.UsedPublishActivity;
import com.ralnevio.yuewuhe.activity.UsedpublishChooseActivity;

/**
 * 二手发布页的操作：添加图片、逐项选择和填写
 */
public final class UsedPublishTestSteps {

    /**
     * Holds only static steps and is never instantiated.
     */
    private UsedPublishTestSteps() {
    }

    public static void clickRow(ListView list, int position) {
        // No row view is passed and the row id equals the position, so the page's item listener is
        // driven by the position alone.
        list.performItemClick(null, position, position);
    }

    public static void addPicture(UsedPublishActivity publish) throws Exception {
        publish.findViewById(R.id.used_publish_upload_img).performClick();
        // The picture button opens a popup whose album entry leads to the picker. pickPictures
        // answers the picker with a freshly written PNG file.
        TestSupport.latestPopup().getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
        TestSupport.pickPictures(publish, TestSupport.writePicture("used_pic.png"));
    }

    public static void chooseDistrict(UsedPublishActivity publish, final int position) throws Exception {
        // position indexes the district chooser's list. For example, 1 gives 城西区 in
        // UsedPublishTest.
        publish.findViewById(R.id.used_publish_address_ll).performClick();
        TestSupport.choose(publish, UsedpublishChooseActivity.class,
                a -> clickRow((ListView) a.findViewById(R.id.choose_listview), position));
    }

    public static void chooseNewOrOld(UsedPublishActivity publish, final int position) throws Exception {
        // The new-or-old row reuses HouseChooseActivity as its chooser. In UsedPublishTest,
        // position 1 gives 9成新.
        publish.findViewById(R.id.used_publish_new_or_old_ll).performClick();
        TestSupport.choose(publish, HouseChooseActivity.class,
                a -> clickRow((ListView) a.findViewById(R.id.choose_listview), position));
    }

    public static void writeTitle(UsedPublishActivity publish, final String title) throws Exception {
        publish.findViewById(R.id.used_publish_title_ll).performClick();
        TestSupport.choose(publish, PhoneSettingActivity.class, a -> {
            EditText edit = (EditText) a.findViewById(R.id.phone_setting_et);
            edit.setText(title);
            // 设备上输入框有焦点，标题页提交时据此收起键盘
            shadowOf(a).setCurrentFocus(edit);
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
    }

    public static void writeDescription(UsedPublishActivity publish, final String description) throws Exception {
        publish.findViewById(R.id.used_publish_description_ll).performClick();
        // The description has its own screen. Unlike the title step, no focus is set before
        // confirming.
        TestSupport.choose(publish, DescriptionActivity.class, a -> {
            ((EditText) a.findViewById(R.id.description_et)).setText(description);
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
    }

    /**
     * Writes an EditText on the publish page itself. It is used for the price, the original price
     * and the contact name.
     */
    public static void set(UsedPublishActivity publish, int id, String text) {
        ((EditText) publish.findViewById(id)).setText(text);
    }

    /** 类型已带入时，其余各项都填好(区域第一个、九成新、价格、联系人、一张图片) */
    public static void fillAll(UsedPublishActivity publish, String title) throws Exception {
        // The picture comes first because submit checks for it before anything else.
        addPicture(publish);
        chooseDistrict(publish, 0);
        chooseNewOrOld(publish, 1);
        writeTitle(publish, title);
        writeDescription(publish, "八成新，自提。");
        set(publish, R.id.used_publish_price_et, "120");
        set(publish, R.id.used_publish_pre_price_et, "400");
        set(publish, R.id.used_publish_link_man_et, "小悦");
    }
}
