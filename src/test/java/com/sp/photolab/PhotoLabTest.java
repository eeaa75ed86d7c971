/*
 * Tests HomeActivity and DesignActivity under Robolectric by driving them with clicks, synthetic
 * touches, dialogs and shadows. They then check view state, started intents, toasts and written
 * files. photo builds a bitmap with one hard edge, and design opens DesignActivity on it through
 * the "BitmapImage" extra. open, choose and touch stand in for the user, while decode and
 * publicFolder read saved pictures back. Each test builds its own activity, and idle runs queued
 * main-looper work before assertions that depend on it.
 */
package com.sp.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.sp.photolab.Activity.DesignActivity;
import com.sp.photolab.Activity.HomeActivity;
import com.sp.photolab.StickerView.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoLabTest {
    /** A 64 x 32 photo, black on the left half and white on the right. */
    private static Bitmap photo() {
        // eraseColor whitens everything first; the loop then blackens columns 0 to 31, so the edge
        // lies between x = 31 and x = 32.
        Bitmap photo = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        return photo;
    }

    private static DesignActivity design(Bitmap photo) {
        Intent intent = new Intent().putExtra("BitmapImage", photo);
        // setup carries the activity through create, start and resume, so its views exist and are
        // laid out before a test touches them.
        return Robolectric.buildActivity(DesignActivity.class, intent).setup().get();
    }

    /**
     * The type comes from the caller's assignment; a wrong one fails there with
     * ClassCastException.
     */
    private static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void idle() {
        // Posted work from clicks, such as showing menus or laying out new views, only takes
        // effect once the main looper runs it.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Taps the menu button of a FloatingActionMenu: the one child without an id. */
    private static void open(Activity activity, int menu) {
        ViewGroup fam = view(activity, menu);
        for (int i = 0; i < fam.getChildCount(); i++) {
            // Clicks every id-less FloatingActionButton child; the menu's own buttons carry layout
            // ids and are skipped. If no child matches, nothing opens and the caller's visibility
            // checks fail.
            if (fam.getChildAt(i) instanceof FloatingActionButton && fam.getChildAt(i).getId() == View.NO_ID) {
                fam.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static void choose(Activity activity, int menu, int gallery, int position) {
        open(activity, menu);
        Gallery items = view(activity, gallery);
        // The gallery only shows after its menu is opened, so this guards that the right menu was
        // tapped.
        assertEquals(View.VISIBLE, items.getVisibility());
        // The id passed equals the position, matching GalleryAdapter.getItemId.
        items.performItemClick(null, position, position);
    }

    /**
     * xy holds x, y pairs, one per pointer; pointers get ids 0, 1, … in that order. The
     * coordinates are in the view's own space.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments are meta state, button
        // state, x and y precision 1, device id, edge flags, source and flags. dispatchTouchEvent
        // hands the event to the view's touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // This returns null if the bytes are not a decodable image, which the share test uses to
        // check the file.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static File publicFolder() {
        return Environment.getExternalStoragePublicDirectory("PhotoLab");
    }

    @Test
    public void startPicksPhotoAndOpensItSharpOnItsBlurredCopy() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        view(home, R.id.btnpickphoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // startActivityForResult also lands in the plain started list. Without clearing, the check
        // below would find the pick request instead of nothing.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        view(home, R.id.btnpickphoto).performClick();
        request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).clearNextStartedActivities();
        // The 64 x 32 photo is under HomeActivity's limit of 400 (max(64, 32) / 1 = 64), so
        // inSampleSize stays 1 and pixel coordinates match photo().
        shadowOf(home).receiveResult(request.intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DesignActivity.class.getName(), started.getComponent().getClassName());
        DesignActivity design = Robolectric.buildActivity(DesignActivity.class, started).setup().get();
        // The photo view is expected to show the sharp decode, while the frame's background holds
        // the blurred copy.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(design, R.id.ivphoto)).getDrawable()).getBitmap();
        Bitmap background = ((BitmapDrawable) view(design, R.id.frameLayoutphoto).getBackground()).getBitmap();
        assertEquals(Color.BLACK, shown.getPixel(31, 16));
        int blurred = Color.red(background.getPixel(31, 16));
        // A box blur of radius r, centred on the last black column, averages r + 1 black with r
        // white columns. For example, r = 5 gives 255 * 5 / 11 = 115. The bounds only demand a mix
        // of both sides.
        assertTrue("edge blurred: " + blurred, blurred > 60 && blurred < 200);
    }

    @Test
    public void designOpensWithoutPhoto() {
        DesignActivity design = design(null);
        // With no photo, the frame still gets a BitmapDrawable, but one holding no bitmap.
        assertNull(((BitmapDrawable) view(design, R.id.frameLayoutphoto).getBackground()).getBitmap());
        assertNull(design.blur(null));
    }

    @Test
    public void homeButtonGoesHome() {
        DesignActivity design = design(photo());
        view(design, R.id.designhome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(design).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotateTurnsQuarterTurnsFromWhereThePhotoIs() {
        DesignActivity design = design(photo());
        open(design, R.id.famrotatemain);
        View right = view(design, R.id.fabrotateright), left = view(design, R.id.fabrotateleft);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        View photo = view(design, R.id.ivphoto);
        // Each press adds or subtracts 90 from the current rotation without wrapping: 0 to 90,
        // back to 0, then -90.
        right.performClick();
        assertEquals(90f, photo.getRotation(), 0);
        left.performClick();
        assertEquals(0f, photo.getRotation(), 0);
        left.performClick();
        assertEquals(-90f, photo.getRotation(), 0);
    }

    @Test
    public void flipMirrorsEachAxisAndTheNextPressRestoresIt() {
        DesignActivity design = design(photo());
        open(design, R.id.famflipmain);
        View photo = view(design, R.id.ivphoto);
        view(design, R.id.fabfliphorizontal).performClick();
        // Taken modulo 360, so the check holds however the flips accumulate; a vertical flip must
        // leave the Y rotation untouched.
        assertEquals(180f, photo.getRotationY() % 360, 0);
        view(design, R.id.fabflipvertical).performClick();
        assertEquals(180f, photo.getRotationY() % 360, 0);
        assertEquals(180f, photo.getRotationX() % 360, 0);
        view(design, R.id.fabfliphorizontal).performClick();
        assertEquals(0f, photo.getRotationY() % 360, 0);
        assertEquals(180f, photo.getRotationX() % 360, 0);
    }

    @Test
    public void effectTintsThePhotoAndALaterOneReplacesIt() {
        DesignActivity design = design(photo());
        ImageView photo = view(design, R.id.ivphoto);
        choose(design, R.id.fameffect, R.id.effectgallery, 0);
        choose(design, R.id.fameffect, R.id.effectgallery, 1);
        int color = (Integer) ((Gallery) view(design, R.id.effectgallery)).getAdapter().getItem(1);
        // The second choice must replace the first rather than combine with it. The filter
        // compares equal by colour and mode.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), photo.getColorFilter());
    }

    @Test
    public void frameLiesOverThePhoto() {
        DesignActivity design = design(photo());
        choose(design, R.id.famframe, R.id.framegallery, 2);
        ImageView frame = view(design, R.id.ivphotoframe);
        // Position 2 of PhotoFrameAdapter is frame_pink.
        assertEquals(R.drawable.frame_pink, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickersAddUpAtTheirOwnSizeAndFollowADrag() {
        DesignActivity design = design(photo());
        FrameLayout frame = view(design, R.id.frameLayoutphoto);
        // Counting existing children keeps the check independent of what the layout already holds.
        int before = frame.getChildCount();
        choose(design, R.id.famsticker, R.id.stickergallery, 0);
        choose(design, R.id.famsticker, R.id.stickergallery, 1);
        // Lets the added stickers be laid out, so getWidth below reports a real size.
        idle();
        assertEquals(before + 2, frame.getChildCount());
        View sticker = frame.getChildAt(before + 1);
        assertTrue(sticker instanceof StickerImageView);
        // A width below the frame's shows the sticker kept its wrap-content params instead of
        // being stretched.
        assertTrue(sticker.getWidth() > 0 && sticker.getWidth() < frame.getWidth());
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        touch(sticker, MotionEvent.ACTION_MOVE, 15, 25);
        assertEquals(10f, sticker.getTranslationX(), 0.01);
        // The finger travels (15 - 5, 25 - 5) = (10, 20), and the translation must change by
        // exactly that.
        assertEquals(20f, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void textDialogSetsTextStyleColourSizeAndFont() {
        DesignActivity design = design(photo());
        open(design, R.id.famtext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView text = view(design, R.id.txtimage);
        // Each dialog control must apply to txtimage at once, before OK is pressed.
        dialog.findViewById(R.id.btneditbold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        dialog.findViewById(R.id.btneditunderline).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        dialog.findViewById(R.id.ivfont7).performClick();
        assertEquals(((TextView) dialog.findViewById(R.id.ivfont7)).getTypeface(), text.getTypeface());
        ((SeekBar) dialog.findViewById(R.id.seekbartextsize)).setProgress(40);
        // Progress is taken as sp. For example, at scaledDensity 2, 40 becomes 80 pixels.
        assertEquals(40 * design.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        dialog.findViewById(R.id.btncolorpicker).performClick();
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The content frame's first child is the swatch grid; child 3 is its fourth swatch, whose
        // background holds the colour it reports.
        View swatch = ((ViewGroup) swatches.getChildAt(0)).getChildAt(3);
        swatch.performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), text.getCurrentTextColor());
        ((EditText) dialog.findViewById(R.id.edttext)).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK's effects are checked only after posted work, such as dismissing the dialog, has run.
        idle();
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void okOnEmptyTextLeavesEmptyText() {
        DesignActivity design = design(photo());
        open(design, R.id.famtext);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK with an untouched edit field must leave txtimage empty.
        assertEquals("", ((TextView) view(design, R.id.txtimage)).getText().toString());
    }

    @Test
    public void opacityBarSetsThePhotosAlphaFromNoneToFull() {
        DesignActivity design = design(photo());
        open(design, R.id.famopacity);
        SeekBar bar = view(design, R.id.seekbaropacity);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(0);
        assertEquals(0f, view(design, R.id.ivphoto).getAlpha(), 0);
        bar.setProgress(255);
        // Progress runs 0 to 255 and maps to alpha progress / 255, so the ends give 0 and 1.
        assertEquals(1f, view(design, R.id.ivphoto).getAlpha(), 0);
    }

    @Test
    public void photoAndTextFollowDragAndPinch() {
        DesignActivity design = design(photo());
        for (int id : new int[]{R.id.ivphoto, R.id.txtimage}) {
            View v = view(design, id);
            touch(v, MotionEvent.ACTION_DOWN, 10, 10);
            touch(v, MotionEvent.ACTION_MOVE, 40, 30);
            // UP changes nothing, so the drag from (10, 10) to (40, 30) leaves a translation of
            // (30, 20) on both views.
            touch(v, MotionEvent.ACTION_UP, 40, 30);
            assertEquals(30f, v.getTranslationX(), 0.01);
            assertEquals(20f, v.getTranslationY(), 0.01);
        }
        View photo = view(design, R.id.ivphoto);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // The second finger goes down at (30, 10): span 20, angle 0 degrees. The earlier
        // translation shifts both points alike, so neither value changes.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        // The fingers now sit at (10, 10) and (10, 50): span 40 and angle atan2(40, 0) = 90
        // degrees, so scale = 1 * 40 / 20 = 2 and rotation = 0 + 90 - 0 = 90.
        touch(photo, MotionEvent.ACTION_MOVE, 10, 10, 10, 50);
        assertEquals(2f, photo.getScaleX(), 0.01);
        assertEquals(90f, photo.getRotation(), 0.01);
    }

    @Test
    public void saveWritesTheComposedPictureAsJpeg() throws Exception {
        DesignActivity design = design(photo());
        View frame = view(design, R.id.frameLayoutphoto);
        view(design, R.id.designdownload).performClick();
        // Digits-only names skip IMG2.jpg, profile.jpg and the share files, so only the save
        // button's output counts.
        File[] saved = publicFolder().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = decode(saved[0]);
        // Matching sizes show the whole frame layout, not just the photo, was drawn into the saved
        // picture.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        assertEquals("Your Image save Sucessfully :PhotoLab", ShadowToast.getTextOfLatestToast());
        // With a file where the folder should be, nothing is written: save says so, share sends nothing.
        File folder = publicFolder();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // A plain file where the folder belongs makes both save and share unable to write.
        assertTrue(folder.createNewFile());
        view(design, R.id.designdownload).performClick();
        assertEquals("Your Image could not be saved", ShadowToast.getTextOfLatestToast());
        view(design, R.id.designimageshare).performClick();
        // When no file is written, share must start no intent at all.
        assertNull(shadowOf(design).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheWrittenFile() throws Exception {
        DesignActivity design = design(photo());
        view(design, R.id.designimageshare).performClick();
        Intent chooser = shadowOf(design).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.getName().matches("\\d+share\\.jpg"));
        // Decoding confirms the shared path holds a real picture, not just a name.
        assertNotNull(decode(file));
    }

    @Test
    public void bitmapConvertToFileNamesEachType() {
        DesignActivity design = design(photo());
        // Each type picks a name: "blur" a fixed IMG2.jpg, "profile" a fixed profile.jpg, "share"
        // digits plus "share", any other a plain digits name, while "edit" writes nothing and
        // returns null.
        assertEquals("IMG2.jpg", design.bitmapConvertToFile(photo(), "blur").getName());
        assertEquals("profile.jpg", design.bitmapConvertToFile(photo(), "profile").getName());
        assertTrue(design.bitmapConvertToFile(photo(), "share").getName().matches("\\d+share\\.jpg"));
        assertTrue(design.bitmapConvertToFile(photo(), "other").getName().matches("\\d+\\.jpg"));
        assertNull(design.bitmapConvertToFile(photo(), "edit"));
        // The profile file is expected in the public PhotoLab folder with content written.
        assertNotEquals(0, new File(publicFolder(), "profile.jpg").length());
    }
}
