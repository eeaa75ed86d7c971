package com.sp.photolab.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.sp.photolab.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: asks the system for a photo and opens DesignActivity with it as the extra
 * "BitmapImage". A cancelled pick stays here.
 */
public class HomeActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;
    /**
     * The longest side a picked photo keeps after sampling, so that the Bitmap stays well under
     * the 1 MB that an Intent can carry (400 x 400 pixels of 4 bytes are 640 KB).
     */
    private static final int MAX_SIDE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnpickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Intent design = new Intent(this, DesignActivity.class);
            design.putExtra("BitmapImage", decode(data.getData()));
            startActivity(design);
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be read", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the photo at the smallest power-of-two reduction that brings its longest side to
     * MAX_SIDE or less, as a mutable Bitmap: DesignActivity.blur writes into
     * Bitmap.createBitmap(photo), which is the photo itself when the photo is immutable.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
