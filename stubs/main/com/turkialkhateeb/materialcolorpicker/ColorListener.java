/*
 * Stand-in for the materialcolorpicker library's ColorListener, which no registry serves here:
 * told the colour that was tapped in a ColorChooserDialog.
 */
package com.turkialkhateeb.materialcolorpicker;

import android.view.View;

public interface ColorListener {
    void OnColorClick(View v, int color);
}
