package com.valneria.vkan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.login.LoginTestBase;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the program under Robolectric from its manifest's Application
 * and launcher against the stand-in backend (started here unless -Dvkan.server points elsewhere),
 * follows the screens it opens, prints each screen's texts and saves a picture of it under
 * target/screens/. Not a test: surefire runs it only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends VkanTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("backend: " + System.getProperty("vkan.server"));
        Activity activity = LoginTestBase.launch();
        for (int step = 0; activity != null && step < 8; step++) {
            show(activity, activity.getClass().getSimpleName());
            if (activity instanceof MainTabActivity) {
                // The four tabs, as the bottom bar switches them.
                int[] tabs = {R.id.tab_find, R.id.tab_msg, R.id.tab_my, R.id.tab_home};
                for (int i = 0; i < tabs.length; i++) {
                    activity.findViewById(tabs[i]).performClick();
                    untilAnswered(activity);
                    show(activity, "MainTabActivity-tab" + ((i + 1) % 4));
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity instanceof LogoActivity) {
                // First launch: the registration screen; close it and go on as a visitor.
                ViewGroup root = (ViewGroup) activity.findViewById(R.id.rl_root);
                if (root != null) {
                    System.out.println("   (closes the registration screen as a visitor)");
                    root.getChildAt(root.getChildCount() - 1).performClick();
                    settle(500);
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
            untilAnswered(activity);
        }
    }

    /**
     * Runs the screen until its server answers have come: no call of the app's HTTP clients is in flight
     * and what the screen shows has held for half a second (at most ten seconds).
     */
    private static void untilAnswered(Activity activity) {
        String[] shown = {null};
        long[] since = {0};
        waitFor(() -> {
            String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
            if (!now.equals(shown[0]) || !httpIdle()) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] >= 500;
        });
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + name);
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
