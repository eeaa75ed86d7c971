/*
 * Drives the app end to end under Robolectric, doing what the launcher and the system's picker
 * would. start resolves the package's launch intent and passes it to show, which builds the
 * activity, draws its window into a PNG under target/ and returns the activity. firstButton finds
 * the button to tap on the home screen. The tap's photo request is answered with a file URI built
 * from the photo system property. The activity that the home screen starts next goes through show
 * in turn.
 */
package com.sp.photolab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs PhotoLab under Robolectric, its host here, doing only the host's part. It
 * launches the manifest's launcher activity as the Android launcher does, taps its button, answers
 * the photo request with the file named by -Dphoto as the system's picker would, follows the
 * started activity into the design screen, and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPhotoLab {
    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo", ""));
        // Checked before any activity starts, so a bad path fails here rather than later, when the
        // app decodes the picked photo.
        if (!photo.isFile()) {
            throw new IllegalArgumentException("name a photo: -Dphoto=/path/to/photo.jpg");
        }
        // The launch intent carries an explicit component, and show needs it to know which
        // activity class to build.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = show(launch, "1-home");
        // If the home layout held no Button, firstButton would return null and this call would
        // throw NullPointerException.
        firstButton(home.getWindow().getDecorView()).performClick();
        // The shadow records startActivityForResult instead of opening a picker, so the request is
        // read back here and its intent reused below.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        System.out.println("The app asks for: " + request.intent);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // This is null if the result started nothing, and show then fails on getComponent.
        show(shadowOf(home).getNextStartedActivity(), "2-design");
    }

    private static Activity show(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted to the main looper, so the window is drawn in its final
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The config qualifiers give a 360 x 640 dp screen at xhdpi, 720 x 1280 pixels, so the
        // decor view has a nonzero size for createBitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // For example, target/screen-1-home.png. The target directory must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(type.getSimpleName() + " shown, saved as " + file.getAbsolutePath());
        return activity;
    }

    /**
     * Searches depth first, in child order, and returns the first Button met, or null when the
     * subtree has none; a leaf that is not a ViewGroup never enters the loop.
     */
    private static View firstButton(View view) {
        if (view instanceof Button) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }
}
