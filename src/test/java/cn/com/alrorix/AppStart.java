/*
 * Runs the whole app once against the local servers. AppHost.launch follows the opened screens
 * until they settle; the texts visible on the top screen are then printed, and its decor view is
 * drawn into target/screen.png. GraphicsMode NATIVE makes that drawing produce real pixels.
 */
package cn.com.alrorix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host: `mvn -B test -Dtest=AppStart`. Starts the stub servers, launches WelcomeActivity,
 * follows the screens it opens, then prints the screen it shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        AppHost.startServers();
        Activity screen = AppHost.launch();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        // collect puts a newline and indent before each text, so every visible text prints on its
        // own line under the class name.
        System.out.println("SCREEN " + screen.getClass().getName() + texts);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes its size from the decor view's layout; a width or height of zero would
        // make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels and contents are collected as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
