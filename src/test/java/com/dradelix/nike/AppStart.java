package com.dradelix.nike;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dradelix.nike.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine (README, "Start"): the backend stand-in, then NikeApplication and MainActivity as
 * Android creates them; once the home tab has loaded it prints what the screen shows, section by section, and
 * draws the screen to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        ViewGroup sections = main.findViewById(R.id.container_view_main_home_fragment__root);
        // Waits for sections that hold text; an empty root, or views not yet filled, would print
        // nothing.
        waitUntil("the home tab", () -> sections.getChildCount() > 0 && !texts(sections).isEmpty());
        settle();

        System.out.println("== Home (" + main.getString(R.string.app_name) + ") ==");
        System.out.println("top: " + texts(main.findViewById(R.id.view_main_home_fragment__top)));
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            // Hidden and textless sections are skipped; the number keeps the child index, so gaps
            // show what was skipped.
            if (section.getVisibility() == View.VISIBLE && !texts(section).isEmpty()) {
                System.out.println("section " + (i + 1) + ": " + texts(section));
            }
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing real pixels needs the class's NATIVE graphics mode; the decor view includes the
        // bars around the content.
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
