/*
 * Covers the picture picker and the picture viewer. setUp inserts two PNG entries into the media
 * store through the ContentResolver and moves real files onto the paths it reports. openPicker
 * sets StateFlags.state to the number of pictures still allowed, opens SelPicDictionaryActivity
 * and taps the first album. The picked paths are then read from the static lists in
 * ImageSelection. The viewer test opens ShowImagesActivity at a given position and checks the
 * index label as the pager moves.
 */
package com.ralnevio.yuewuhe.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.activity.ShowImagesActivity;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.utils.ImageSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * 选图(相册 -> 图片 -> 勾选 -> 完成，压缩保存后把路径交给调用方)和图片浏览
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Paths of the two pictures; only the viewer test uses them directly.
     */
    private String first;
    private String second;

    /** 媒体库里有两张相机拍的图片(Robolectric 的媒体库替身给出路径，图片文件写到那里) */
    @Before
    public void setUp() throws Exception {
        first = cameraPicture("camera_1.png");
        second = cameraPicture("camera_2.png");
    }

    private static String cameraPicture(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Both pictures share one relative folder.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Querying the inserted row's DATA column gives the absolute file path the media store
        // assigned to it.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        // The folder may not exist yet, so its parents are created before the rename.
        file.getParentFile().mkdirs();
        // writePicture makes the image elsewhere, and renaming moves it onto the media-store path.
        // The assertion fails if the move does not succeed, for example across file systems.
        assertTrue(new File(TestSupport.writePicture(name)).renameTo(file));
        return file.getPath();
    }

    /** 像发布页那样打开选图页：最多还能选 max 张 */
    private static SelPicDictionaryActivity openPicker(int max) throws Exception {
        // StateFlags.state is static and sets the limit shown in the title as the number after the
        // slash. It is set before opening and never reset, so each test sets it again.
        StateFlags.state = max;
        final SelPicDictionaryActivity picker = OrderTestSupport.open(SelPicDictionaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelPicDictionaryActivity.class));
        ListView albums = (ListView) picker.findViewById(R.id.selpic_album_lv);
        assertTrue(TestSupport.awaitCount(albums, 1));
        // Tapping the first album switches to its picture grid; back returns to the album list, as
        // cannotPickMoreThanAllowed checks.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        return picker;
    }

    private static void tap(GridView grid, int position) {
        // The same index is passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void picksPicturesFromAnAlbum() throws Exception {
        final SelPicDictionaryActivity picker = openPicker(3);
        GridView grid = (GridView) picker.findViewById(R.id.selpic_image_gv);
        // Both setUp pictures appear in the grid.
        assertEquals(2, grid.getAdapter().getCount());
        tap(grid, 0);
        tap(grid, 1);
        // The title shows the picked count over the limit, so two taps with a limit of 3 give 2/3.
        assertEquals("完成(2/3)", OrderTestSupport.text(picker, R.id.title_bar_right_text));

        picker.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        }));
        // RESULT_OK hands the selection back, but the paths themselves are read from
        // ImageSelection rather than from a result Intent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, ImageSelection.selectedPaths.size());
        assertEquals(2, ImageSelection.selectedThumbPaths.size());
        // Non-empty files show that both pictures and thumbnails were written out.
        assertTrue(new File(ImageSelection.selectedPaths.get(0)).length() > 0);
        assertTrue(new File(ImageSelection.selectedThumbPaths.get(1)).length() > 0);
    }

    @Test
    public void cannotPickMoreThanAllowed() throws Exception {
        SelPicDictionaryActivity picker = openPicker(1);
        GridView grid = (GridView) picker.findViewById(R.id.selpic_image_gv);
        tap(grid, 0);
        // The second tap goes over the limit of 1, so a toast refuses it and the count stays at
        // 1/1.
        tap(grid, 1);
        assertEquals("最多只能选1张图片", TestSupport.lastToast());
        assertEquals("完成(1/1)", OrderTestSupport.text(picker, R.id.title_bar_right_text));

        // 返回先回到相册列表
        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.selpic_album_lv).getVisibility());
    }

    @Test
    public void showsPicturesFromTheGivenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImagesActivity.class);
        // Position 1 opens on the second picture, so the label reads 2/2; positions count from
        // zero and the label counts from one.
        intent.putExtra("position", 1);
        intent.putStringArrayListExtra("imgurllist", new ArrayList<String>(Arrays.asList(first, second)));
        ShowImagesActivity viewer = OrderTestSupport.open(ShowImagesActivity.class, intent);
        assertEquals("2/2", OrderTestSupport.text(viewer, R.id.show_images_index_tv));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.show_images_pager);
        // Moving the pager back to page 0 updates the label to 1/2.
        pager.setCurrentItem(0);
        assertEquals("1/2", OrderTestSupport.text(viewer, R.id.show_images_index_tv));
    }
}
