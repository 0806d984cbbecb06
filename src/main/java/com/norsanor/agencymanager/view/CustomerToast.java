/*
 * Shows a short, centred toast whose view is a TextView built entirely in code, with no layout
 * file.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast in the middle of the screen: white text on a dark rounded box.
 */
public class CustomerToast {

    public static void showToast(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        // Padding and corner radius are scaled by density, so 12 dp at density 2.0 gives 24 px.
        // The text size of 15 is in sp, since setTextSize(float) uses scaled pixels.
        int padding = (int) (12 * density);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, which is 204 of 255, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
