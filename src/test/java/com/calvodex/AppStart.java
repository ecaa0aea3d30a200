/*
 * Starts the app the way a launcher would, against the test backend that AppTestBase starts, and
 * waits until the home tab shows its volunteer count, banner title and list. It then draws the
 * whole window into a PNG and prints every visible text. launch() finds the activity class through
 * the package manager, so the test follows whichever activity the manifest marks as launcher.
 * start() depends on waitFor and settle running the main looper, because network replies are only
 * delivered when that looper runs.
 */
package com.calvodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app on its home tab against the backend stand-in. It launches
 * the manifest's launcher activity, waits until the home tab has loaded, prints the texts on
 * screen and writes a picture of the screen to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    /** The launcher activity of the manifest, started from its intent. */
    public static Activity launch() throws Exception {
        // The launch intent's component names the launcher class, which is loaded by name and
        // narrowed with asSubclass, so a class that is not an Activity fails here with a
        // ClassCastException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + backend.url());
        Activity activity = launch();
        TextView count = activity.findViewById(R.id.volunteer_count);
        TextView bannerTitle = activity.findViewById(R.id.banner_title);
        View list = activity.findViewById(R.id.temp_recycle);
        // The count and the title are filled from replies. isShown holds only when the list and
        // every ancestor are visible, so all three together mean the home tab has loaded.
        waitFor(() -> count.length() > 0 && bannerTitle.length() > 0 && list.isShown());
        settle();

        View screen = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With the qualifier w360dp-h640dp-xhdpi (twice the base density), the EXACTLY specs give
        // the decor view 720 by 1280 pixels, and layout places it at that size before drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("On screen:");
        // texts skips any view that is not VISIBLE, together with its children.
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }
}
