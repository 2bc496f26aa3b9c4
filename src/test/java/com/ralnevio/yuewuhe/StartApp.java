/*
 * Runs the app from the launcher to the main screen through StartFlow.startToMain, against a stub
 * server. It prints the visible text of the content area, then the visible text of the bottom
 * menu. collectTexts walks each view tree depth first, so texts appear in layout order. The
 * finally block clears the API address property and stops the server even if reaching the main
 * screen fails.
 */
package com.ralnevio.yuewuhe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动应用：起替身服务器，从启动器进入，走到主界面，打印主界面上看得到的文字(按界面顺序)。
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(0).start();
        System.setProperty("yuewuhe.api.url", server.url());
        try {
            MainActivity main = StartFlow.startToMain();
            List<String> texts = new ArrayList<String>();
            collectTexts(main.findViewById(R.id.main_content), texts);
            System.out.println("== main screen, menu " + main.getCurrentMenuType() + " (api " + server.url() + ")");
            System.out.println("-- content:");
            for (String text : texts) {
                System.out.println(text);
            }
            texts.clear();
            collectTexts(main.findViewById(R.id.main_tab_bar), texts);
            System.out.println("-- bottom menu:");
            for (String text : texts) {
                System.out.println(text);
            }
        } finally {
            System.clearProperty("yuewuhe.api.url");
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> into) {
        // A hidden or gone view skips its whole subtree, so text inside invisible containers is
        // not printed. A lookup that returns null prints nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text views with empty text add no line.
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        // A view that is both a TextView and a ViewGroup adds its own text before its children's
        // text.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), into);
            }
        }
    }
}
