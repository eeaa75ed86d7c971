/*
 * An Android photo-editing screen that receives a bitmap through its launching Intent, shows it
 * over a blurred copy of itself, and lets the user rotate, flip, tint, frame, add stickers, add
 * styled text and change opacity. Clicks and the seven floating menus all report back to this
 * activity: onClick handles the buttons, and onMenuToggle checks which menu is open and shows only
 * that tool's controls. Save and share both snapshot frameLayoutphoto's drawing cache and write it
 * as a JPEG through bitmapConvertToFile. Share then sends that file with ACTION_SEND, rebuilding
 * its path from the shared time field that bitmapConvertToFile sets.
 */
package com.sp.photolab.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sp.photolab.Adapter.PhotoEffectAdapter;
import com.sp.photolab.Adapter.PhotoFrameAdapter;
import com.sp.photolab.Adapter.StickerPhotoAdapter;
import com.sp.photolab.R;
import com.sp.photolab.StickerView.StickerImageView;
import com.thuytrinh.android.collageviews.MultiTouchListener;
import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;

import java.io.File;
import java.io.FileOutputStream;

public class DesignActivity extends AppCompatActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener {
    /**
     * Kept as a named Context so the anonymous listeners in the text tool can inflate layouts and
     * build dialogs without qualifying the outer instance.
     */
    final Context context = this;
    /**
     * Radius handed to ScriptIntrinsicBlur in blur(); 25 is the largest radius that intrinsic
     * accepts, so this is the strongest blur it gives in one pass.
     */
    private static final float BLUR_RADIUS = 25f;
    ImageView ivphoto, ivphotoframe;
    /**
     * Millisecond timestamp written by savedImage, shareImage and bitmapConvertToFile; shareImage
     * reads it after the write to rebuild the name of the file just written.
     */
    long time;
    ImageButton designhome, designdownload, designimageshare;
    FloatingActionMenu famrotatefinal, famflipfinal, fameffect, famframe, famsticker, famtext, famopacity;
    FloatingActionButton fabrotateleft, fabrotateright, fabfliphorizontal, fabflipvertical;
    Gallery framegallery, stickergallery, effectgallery;
    FrameLayout frameLayoutphoto;
    LinearLayout linearLayout;
    SeekBar seekBaropacity;
    TextView txtimage;
    /**
     * imagerotation, flipimagehorizontal and flipimagevertical are running angles in degrees fed
     * straight to setRotation, setRotationY and setRotationX; they grow or shrink without bound,
     * e.g. five right turns give 450, which draws the same as 90.
     */
    int rotateright = 0, rotateleft = 360, imagerotation = 0, flip = 180, flipimagehorizontal = 0, flipimagevertical = 0;
    /**
     * Refers only to the most recently added sticker; earlier stickers stay inside
     * frameLayoutphoto but are no longer referenced here.
     */
    StickerImageView iv_sticker = null;

    /**
     * Binds every view, shows the incoming photo with its blurred copy as background, and routes
     * all buttons and menus to this activity; the galleries get no adapter here, only in
     * onMenuToggle.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);

        // id
        ivphoto = (ImageView) findViewById(R.id.ivphoto);
        ivphotoframe = (ImageView) findViewById(R.id.ivphotoframe);
        txtimage = (TextView) findViewById(R.id.txtimage);
        designhome = (ImageButton) findViewById(R.id.designhome);
        designdownload = (ImageButton) findViewById(R.id.designdownload);
        designimageshare = (ImageButton) findViewById(R.id.designimageshare);
        famrotatefinal = (FloatingActionMenu) findViewById(R.id.famrotatemain);
        famflipfinal = (FloatingActionMenu) findViewById(R.id.famflipmain);
        fameffect = (FloatingActionMenu) findViewById(R.id.fameffect);
        famframe = (FloatingActionMenu) findViewById(R.id.famframe);
        famsticker = (FloatingActionMenu) findViewById(R.id.famsticker);
        famtext = (FloatingActionMenu) findViewById(R.id.famtext);
        famopacity = (FloatingActionMenu) findViewById(R.id.famopacity);
        fabrotateleft = (FloatingActionButton) findViewById(R.id.fabrotateleft);
        fabrotateright = (FloatingActionButton) findViewById(R.id.fabrotateright);
        fabfliphorizontal = (FloatingActionButton) findViewById(R.id.fabfliphorizontal);
        fabflipvertical = (FloatingActionButton) findViewById(R.id.fabflipvertical);

        framegallery = (Gallery) findViewById(R.id.framegallery);
        // Spacing 0 lays gallery items edge to edge; the selection and the 3000 ms animation
        // duration are set before any adapter is attached.
        framegallery.setSpacing(0);
        framegallery.setSelection(5);
        framegallery.setAnimationDuration(3000);

        stickergallery = (Gallery) findViewById(R.id.stickergallery);
        stickergallery.setSpacing(0);
        stickergallery.setSelection(5);
        stickergallery.setAnimationDuration(3000);

        effectgallery = (Gallery) findViewById(R.id.effectgallery);
        effectgallery.setSpacing(0);
        effectgallery.setSelection(5);
        effectgallery.setAnimationDuration(3000);

        frameLayoutphoto = (FrameLayout) findViewById(R.id.frameLayoutphoto);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        seekBaropacity = (SeekBar) findViewById(R.id.seekbaropacity);

        // The photo arrives as a Parcelable Bitmap under the "BitmapImage" extra; when that extra
        // is absent this is null, and blur below returns null as well.
        Bitmap bitmap = getIntent().getParcelableExtra("BitmapImage");
        ivphoto.setImageBitmap(bitmap);

        Bitmap blurredBitmap = blur(bitmap);
        // The blurred copy fills the layout behind the photo, so the space around the photo shows
        // a soft version of it; since save and share snapshot this same layout, that background is
        // part of the written JPEG.
        frameLayoutphoto.setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
        // click method

        designhome.setOnClickListener(DesignActivity.this);
        designdownload.setOnClickListener(DesignActivity.this);
        designimageshare.setOnClickListener(DesignActivity.this);
        fabrotateright.setOnClickListener(DesignActivity.this);
        fabrotateleft.setOnClickListener(DesignActivity.this);
        fabfliphorizontal.setOnClickListener(DesignActivity.this);
        fabflipvertical.setOnClickListener(DesignActivity.this);

        famrotatefinal.setOnMenuToggleListener(DesignActivity.this);
        famflipfinal.setOnMenuToggleListener(DesignActivity.this);
        fameffect.setOnMenuToggleListener(DesignActivity.this);
        famframe.setOnMenuToggleListener(DesignActivity.this);
        famsticker.setOnMenuToggleListener(DesignActivity.this);
        famtext.setOnMenuToggleListener(DesignActivity.this);
        famopacity.setOnMenuToggleListener(DesignActivity.this);

        // Each view gets its own MultiTouchListener instance, so the photo and the text label
        // track their touch gestures separately; stickers get their own instance when added.
        ivphoto.setOnTouchListener(new MultiTouchListener());
        txtimage.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Dispatches on the clicked view's id; ids not listed below fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designhome://home button
                Intent homeactivity = new Intent(getApplicationContext(), HomeActivity.class);
                // HomeActivity is started on top; this activity is not finished here, so it stays
                // on the back stack.
                startActivity(homeactivity);
                break;
            case R.id.designdownload://save button
                savedImage();
                break;
            case R.id.designimageshare://share button
                shareImage();
                // The toast shows after shareImage returns, including when it returned early
                // because no file was written.
                Toast.makeText(DesignActivity.this, "Share Image", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fabrotateright://rotate right
                // Both rotate buttons turn imagerotation a quarter turn from where it is, with
                // no wrapping: right raises it by 90 (clockwise), left lowers it by 90.
                rotateleft -= 1;
                imagerotation = imagerotation + 90;
                ivphoto.setRotation(imagerotation);
                break;
            case R.id.fabrotateleft://rotate left
                rotateright = rotateright + 1;
                imagerotation = imagerotation - 90;
                ivphoto.setRotation(imagerotation);
                break;
            case R.id.fabfliphorizontal://flip horizontal
                // Each flip button keeps its own angle: a press adds 180 on its axis, which
                // mirrors the photo, and the next press on it restores it.
                flip = flip + 1;
                flipimagehorizontal = flipimagehorizontal + 180;
                ivphoto.setRotationY(flipimagehorizontal);
                break;
            case R.id.fabflipvertical://flip vertical
                flip = flip + 1;
                flipimagevertical = flipimagevertical + 180;
                ivphoto.setRotationX(flipimagevertical);
                break;
        }
    }

    /**
     * The boolean from the menu is not read; each menu's isOpened() is checked in turn. Rotate and
     * flip only reveal their two buttons and hide the bottom panel, leaving their menu open. The
     * five tool branches hide the other controls, show their own panel, and end by closing their
     * own menu with animation, so the panel they revealed stays on screen after the menu
     * collapses.
     */
    @Override
    public void onMenuToggle(boolean b) {
        if (famrotatefinal.isOpened()) {
            linearLayout.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.VISIBLE);
            fabrotateleft.setVisibility(View.VISIBLE);
        }
        if (famflipfinal.isOpened()) {
            linearLayout.setVisibility(View.GONE);
            fabflipvertical.setVisibility(View.VISIBLE);
            fabfliphorizontal.setVisibility(View.VISIBLE);
        }
        // The effect, frame and sticker branches each build a new adapter and item listener on
        // every opening, replacing the ones set on the gallery before.
        if (fameffect.isOpened()) {
            fabflipvertical.setVisibility(View.GONE);
            fabfliphorizontal.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.GONE);
            fabrotateleft.setVisibility(View.GONE);
            framegallery.setVisibility(View.GONE);
            stickergallery.setVisibility(View.GONE);
            seekBaropacity.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            effectgallery.setVisibility(View.VISIBLE);
            final PhotoEffectAdapter photoEffectAdapter = new PhotoEffectAdapter(this);
            effectgallery.setAdapter(photoEffectAdapter);
            effectgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // MULTIPLY scales each colour channel of the photo by the chosen colour's
                    // channel, e.g. 0xFF808080 roughly halves every channel while white leaves the
                    // photo unchanged; each pick replaces the previous filter rather than stacking
                    // on it.
                    ivphoto.setColorFilter(photoEffectAdapter.mimageeffect[position], PorterDuff.Mode.MULTIPLY);
                }
            });
            fameffect.close(true);
        }
        if (famframe.isOpened()) {
            fabflipvertical.setVisibility(View.GONE);
            fabfliphorizontal.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.GONE);
            fabrotateleft.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            framegallery.setVisibility(View.VISIBLE);
            effectgallery.setVisibility(View.GONE);
            stickergallery.setVisibility(View.GONE);
            seekBaropacity.setVisibility(View.GONE);
            final PhotoFrameAdapter photoFrameAdapter = new PhotoFrameAdapter(this);
            framegallery.setAdapter(photoFrameAdapter);
            framegallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only one frame shows at a time: each pick swaps the resource on the single
                    // ivphotoframe view.
                    ivphotoframe.setImageResource(photoFrameAdapter.mImageframe[position]);
                }
            });
            famframe.close(true);
        }
        if (famsticker.isOpened()) {
            fabflipvertical.setVisibility(View.GONE);
            fabfliphorizontal.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.GONE);
            fabrotateleft.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            stickergallery.setVisibility(View.VISIBLE);
            framegallery.setVisibility(View.GONE);
            seekBaropacity.setVisibility(View.GONE);
            effectgallery.setVisibility(View.GONE);
            final StickerPhotoAdapter stickerPhotoAdapter = new StickerPhotoAdapter(this);
            stickergallery.setAdapter(stickerPhotoAdapter);
            stickergallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap creates a new sticker view and adds it to frameLayoutphoto, so
                    // stickers accumulate and all of them appear in the saved snapshot; iv_sticker
                    // is repointed to the newest one.
                    iv_sticker = new StickerImageView(DesignActivity.this);
                    iv_sticker.setImageResource(stickerPhotoAdapter.msticker[position]);
                    iv_sticker.setOnTouchListener(new MultiTouchListener());
                    frameLayoutphoto.addView(iv_sticker);
                    iv_sticker.setControlItemsHidden(true);
                }
            });
            famsticker.close(true);
        }
        if (famtext.isOpened()) {
            fabflipvertical.setVisibility(View.GONE);
            fabfliphorizontal.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.GONE);
            fabrotateleft.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            framegallery.setVisibility(View.GONE);
            seekBaropacity.setVisibility(View.GONE);
            stickergallery.setVisibility(View.GONE);
            effectgallery.setVisibility(View.GONE);
            // The label becomes visible as soon as the text menu opens, before the dialog is
            // confirmed.
            txtimage.setVisibility(View.VISIBLE);
            LayoutInflater li = LayoutInflater.from(context);
            // The dialog layout is inflated again, and the fifteen typefaces are loaded again from
            // font1.ttf to font15.ttf in assets, on every opening of the text menu.
            View promptsView = li.inflate(R.layout.text_alertdialog_layout, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("ADD TEXT");
            alertDialogBuilder.setView(promptsView);
            final EditText userInput = (EditText) promptsView.findViewById(R.id.edttext);
            Button btneditbold = (Button) promptsView.findViewById(R.id.btneditbold);
            Button btnedititalic = (Button) promptsView.findViewById(R.id.btnedititalic);
            Button btneditunderline = (Button) promptsView.findViewById(R.id.btneditunderline);
            Button btncolorpicker = (Button) promptsView.findViewById(R.id.btncolorpicker);
            SeekBar seekBartextsize = (SeekBar) promptsView.findViewById(R.id.seekbartextsize);
            final TextView txtfont1 = (TextView) promptsView.findViewById(R.id.ivfont1);
            final TextView txtfont2 = (TextView) promptsView.findViewById(R.id.ivfont2);
            final TextView txtfont3 = (TextView) promptsView.findViewById(R.id.ivfont3);
            final TextView txtfont4 = (TextView) promptsView.findViewById(R.id.ivfont4);
            final TextView txtfont5 = (TextView) promptsView.findViewById(R.id.ivfont5);
            final TextView txtfont6 = (TextView) promptsView.findViewById(R.id.ivfont6);
            final TextView txtfont7 = (TextView) promptsView.findViewById(R.id.ivfont7);
            final TextView txtfont8 = (TextView) promptsView.findViewById(R.id.ivfont8);
            final TextView txtfont9 = (TextView) promptsView.findViewById(R.id.ivfont9);
            final TextView txtfont10 = (TextView) promptsView.findViewById(R.id.ivfont10);
            final TextView txtfont11 = (TextView) promptsView.findViewById(R.id.ivfont11);
            final TextView txtfont12 = (TextView) promptsView.findViewById(R.id.ivfont12);
            final TextView txtfont13 = (TextView) promptsView.findViewById(R.id.ivfont13);
            final TextView txtfont14 = (TextView) promptsView.findViewById(R.id.ivfont14);
            final TextView txtfont15 = (TextView) promptsView.findViewById(R.id.ivfont15);
            final Typeface font1 = Typeface.createFromAsset(getAssets(), "font1.ttf");
            final Typeface font2 = Typeface.createFromAsset(getAssets(), "font2.ttf");
            final Typeface font3 = Typeface.createFromAsset(getAssets(), "font3.ttf");
            final Typeface font4 = Typeface.createFromAsset(getAssets(), "font4.ttf");
            final Typeface font5 = Typeface.createFromAsset(getAssets(), "font5.ttf");
            final Typeface font6 = Typeface.createFromAsset(getAssets(), "font6.ttf");
            final Typeface font7 = Typeface.createFromAsset(getAssets(), "font7.ttf");
            final Typeface font8 = Typeface.createFromAsset(getAssets(), "font8.ttf");
            final Typeface font9 = Typeface.createFromAsset(getAssets(), "font9.ttf");
            final Typeface font10 = Typeface.createFromAsset(getAssets(), "font10.ttf");
            final Typeface font11 = Typeface.createFromAsset(getAssets(), "font11.ttf");
            final Typeface font12 = Typeface.createFromAsset(getAssets(), "font12.ttf");
            final Typeface font13 = Typeface.createFromAsset(getAssets(), "font13.ttf");
            final Typeface font14 = Typeface.createFromAsset(getAssets(), "font14.ttf");
            final Typeface font15 = Typeface.createFromAsset(getAssets(), "font15.ttf");

            // Each preview label is drawn in its own typeface so the user sees the font before
            // picking it; tapping one applies it to both the input field and txtimage.
            txtfont1.setTypeface(font1);
            txtfont2.setTypeface(font2);
            txtfont3.setTypeface(font3);
            txtfont4.setTypeface(font4);
            txtfont5.setTypeface(font5);
            txtfont6.setTypeface(font6);
            txtfont7.setTypeface(font7);
            txtfont8.setTypeface(font8);
            txtfont9.setTypeface(font9);
            txtfont10.setTypeface(font10);
            txtfont11.setTypeface(font11);
            txtfont12.setTypeface(font12);
            txtfont13.setTypeface(font13);
            txtfont14.setTypeface(font14);
            txtfont15.setTypeface(font15);

            // Every style control in this dialog changes txtimage at once, not on OK; Cancel
            // leaves those changes in place, and only the typed text waits for OK.
            btneditbold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(DesignActivity.this, "bold", Toast.LENGTH_SHORT).show();
                    // setTypeface with a null face and a style switches to the default family in
                    // that style, so bold drops any font picked from the list, and bold and italic
                    // replace each other rather than combine.
                    userInput.setTypeface(null, Typeface.BOLD);
                    txtimage.setTypeface(null, Typeface.BOLD);
                }
            });
            btnedititalic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(null, Typeface.ITALIC);
                    txtimage.setTypeface(null, Typeface.ITALIC);
                }
            });
            btneditunderline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The underline flag is ORed into the existing paint flags, so repeated
                    // presses keep it set and nothing in this dialog clears it.
                    userInput.setPaintFlags(userInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtimage.setPaintFlags(txtimage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            });
            btncolorpicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new picker dialog is made on every press, and the chosen colour goes to
                    // both the input field and the label.
                    ColorChooserDialog dialog = new ColorChooserDialog(context);
                    dialog.setTitle("Choose Color");
                    dialog.setColorListener(new ColorListener() {
                        @Override
                        public void OnColorClick(View v, int color) {
                            userInput.setTextColor(color);
                            txtimage.setTextColor(color);
                        }
                    });
                    dialog.show();
                }
            });
            seekBartextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // progress is used directly as the text size in scaled pixels, so progress 0
                    // gives text of size 0.
                    userInput.setTextSize(progress);
                    txtimage.setTextSize(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            txtfont1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font1);
                    txtimage.setTypeface(font1);
                }
            });
            txtfont2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font2);
                    txtimage.setTypeface(font2);
                }
            });
            txtfont3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font3);
                    txtimage.setTypeface(font3);
                }
            });
            txtfont4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font4);
                    txtimage.setTypeface(font4);
                }
            });
            txtfont5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font5);
                    txtimage.setTypeface(font5);
                }
            });
            txtfont6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font6);
                    txtimage.setTypeface(font6);
                }
            });
            txtfont7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font7);
                    txtimage.setTypeface(font7);
                }
            });
            txtfont8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font8);
                    txtimage.setTypeface(font8);
                }
            });
            txtfont9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font9);
                    txtimage.setTypeface(font9);
                }
            });
            txtfont10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font10);
                    txtimage.setTypeface(font10);
                }
            });
            txtfont11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font11);
                    txtimage.setTypeface(font11);
                }
            });
            txtfont12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font12);
                    txtimage.setTypeface(font12);
                }
            });
            txtfont13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font13);
                    txtimage.setTypeface(font13);
                }
            });
            txtfont14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font14);
                    txtimage.setTypeface(font14);
                }
            });
            txtfont15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInput.setTypeface(font15);
                    txtimage.setTypeface(font15);
                }
            });
            // setCancelable(false) stops back presses and outside touches from dismissing the
            // dialog, so it ends only through OK or Cancel, and both of those close famtext.
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only here is the typed text copied to the label; an empty
                                    // input gives an empty label that still stays visible.
                                    txtimage.setText(userInput.getText());
                                    famtext.close(true);
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    famtext.close(true);
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        if (famopacity.isOpened()) {
            fabflipvertical.setVisibility(View.GONE);
            fabfliphorizontal.setVisibility(View.GONE);
            fabrotateright.setVisibility(View.GONE);
            fabrotateleft.setVisibility(View.GONE);
            effectgallery.setVisibility(View.GONE);
            framegallery.setVisibility(View.GONE);
            seekBaropacity.setVisibility(View.GONE);
            stickergallery.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            seekBaropacity.setVisibility(View.VISIBLE);
            // The listener is replaced on each opening of the opacity menu; only the photo's alpha
            // changes, not the frame, stickers or text.
            seekBaropacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Dividing by 255F keeps float arithmetic, giving alpha in steps of 1/255,
                    // e.g. progress 128 gives about 0.502; integer division would give 0 for every
                    // progress below 255.
                    ivphoto.setAlpha(progress / 255F);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            famopacity.close(true);
        }
    }

    /**
     * Snapshots frameLayoutphoto with everything drawn in it, writes it with type "full" to get a
     * name like 12345.jpg, and reports success or failure by toast.
     */
    private void savedImage() {
        time = System.currentTimeMillis();
        // The cache must be enabled and built before getDrawingCache returns the rendered layout;
        // if it still returns null, compress throws inside bitmapConvertToFile, which catches it
        // and returns null, so the failure toast appears.
        frameLayoutphoto.setDrawingCacheEnabled(true);
        frameLayoutphoto.buildDrawingCache();
        Bitmap screenBitmap = frameLayoutphoto.getDrawingCache();
        File saved = bitmapConvertToFile(screenBitmap, "full");
        // Destroying the cache releases the snapshot bitmap, so it happens only after the file has
        // been written.
        frameLayoutphoto.destroyDrawingCache();
        Toast toast = Toast.makeText(getApplicationContext(),
                saved == null ? "Your Image could not be saved"
                        : "Your Image save Sucessfully :" + getString(R.string.app_name),
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Writes the same kind of snapshot with type "share" and offers it to other apps through a
     * chooser; it returns without sharing when the write fails.
     */
    private void shareImage() {
        time = System.currentTimeMillis();
        frameLayoutphoto.setDrawingCacheEnabled(true);
        frameLayoutphoto.buildDrawingCache();
        Bitmap screenBitmap = frameLayoutphoto.getDrawingCache();
        File shared = bitmapConvertToFile(screenBitmap, "share");
        frameLayoutphoto.destroyDrawingCache();
        if (shared == null) return;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The path is rebuilt from the time field instead of taken from shared. It still matches
        // because bitmapConvertToFile set time just before naming the file and nothing changes it
        // afterwards, e.g. time 12345 gives 12345share.jpg in both places.
        Uri photoURI = Uri.fromFile(new File(Environment
                .getExternalStoragePublicDirectory(getString(R.string.app_name)),
                time + "share.jpg"));
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.setType("image/jpeg");
        // Grants the receiving app read access to the stream URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser titled "send" lets the user pick the target app on each share.
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a public folder named after app_name and
     * returns that file. It returns null for "edit", when the write fails, or when the type is
     * null, since equals then throws inside the try. File names by type: "blur" gives IMG2.jpg
     * and "profile" gives profile.jpg, both overwritten on every call. "share" gives time +
     * "share.jpg". Anything else, such as "full", gives time + ".jpg", e.g. 12345.jpg.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) {
        File pictureFile = null;
        // Overwrites any time the caller set; shareImage relies on this value afterwards.
        time = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            // "edit" writes no file
            if (!type.equals("edit")) {
                // A child path of "" resolves to the folder itself, named by the app_name string
                // inside the public external storage directory.
                File file = new File(
                        Environment
                                .getExternalStoragePublicDirectory(getString(R.string.app_name)),
                        "");
                if (!file.exists()) {
                    // mkdir creates only this last level and its result is not checked; if the
                    // folder still doesn't exist, opening the stream below throws and the catch
                    // returns null.
                    file.mkdir();
                }
                if (type.equals("blur")) {
                    pictureFile = new File(file, "IMG2.jpg");
                } else if (type.equals("share")) {
                    pictureFile = new File(file, time + "share.jpg");
                } else if (type.equals("profile")) {
                    pictureFile = new File(file, "profile.jpg");
                } else {
                    Log.d("datetume : ", "" + time);
                    pictureFile = new File(file, time + ".jpg");
                }
                // Opening a FileOutputStream on an existing file truncates it, which is how
                // IMG2.jpg and profile.jpg are overwritten.
                fos = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                // Asks the media scanner to index the new file so gallery apps can list it; the
                // completion callback posts an empty runnable to the UI thread and does nothing
                // else.
                MediaScannerConnection.scanFile(DesignActivity.this,
                        new String[]{pictureFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                DesignActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }

                        });
            }
        } catch (Exception e) {
            // Failures are printed, not thrown, and no file is returned for a write that failed.
            e.printStackTrace();
            pictureFile = null;
        } finally {
            // The stream is flushed and closed on success and failure alike; errors while closing
            // are swallowed, so the file already chosen is still returned.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return pictureFile;

    }

    /**
     * Returns a blurred copy of image using RenderScript's intrinsic Gaussian blur, or null for
     * null input; a RenderScript context is created and destroyed within each call.
     */
    public Bitmap blur(Bitmap image) {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(this);
        // The two allocations wrap the source and the output bitmap, so the script reads one and
        // writes the other.
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        // forEach runs the blur over every output cell, then copyTo moves the result from the
        // allocation back into outputBitmap.
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the context hold native resources, so they are released
        // here; outputBitmap stays valid afterwards.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;
    }
}
