/*
 * Starts the launcher activity and grants its permission request. It waits until the session has a
 * user id, captures the splash, then moves the clock 3 s so the splash starts its next activity.
 * That activity is opened as MainActivity, and each of three tabs is clicked and captured. Every
 * capture prints the visible texts in tree order and writes a PNG.
 */
package com.selmeren.zerog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeren.zerog.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from its manifest's launcher under Robolectric with
 * the replacement server running, accepts the permission request as a user would, follows the app to
 * MainActivity and through its three tabs, printing each screen's texts and saving a PNG of it under
 * target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        android.content.Intent launch =
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = open(launch);
        grantRequestedPermissions(splash);
        // The user id is set once the login reply has been handled.
        waitFor(() -> FansApplication.usrId.length() > 0);
        show("1-splash", splash);
        idleFor(3000);
        // nextStarted skips the permission dialog's intent. The generic cast throws if the started
        // activity is not a MainActivity.
        MainActivity main = open(nextStarted());
        int[] tabs = {R.id.tab_information, R.id.tab_discover, R.id.tab_malls};
        String[] names = {"2-information", "3-discover", "4-mall"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idleFor(1000);
            // The condition holds at once, so this runs the main looper idle a single time.
            waitFor(() -> true);
            show(names[i], main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        // Bitmap.createBitmap throws if the decor has zero width or height. The second draw, 500
        // ms of clock later, paints over the first with whatever changed in between.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        idleFor(500);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and the result of mkdirs is not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        // isShown also checks ancestors, so a hidden subtree is skipped whole.
        if (v.getVisibility() != View.VISIBLE || !v.isShown()) {
            return;
        }
        // TextViews with empty text are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
