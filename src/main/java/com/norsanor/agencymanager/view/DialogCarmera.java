package com.norsanor.agencymanager.view;

import android.content.Context;
import android.view.View;

/**
 * Sheet at the bottom of the screen for a new head picture: take a photo, pick one from the album,
 * or cancel. Use builder() before setOnClick() and show().
 */
public class DialogCarmera extends BottomSheet {

    public DialogCarmera(Context context) {
        super(context, "拍照", "从相册选择");
    }

    public DialogCarmera builder() {
        build();
        return this;
    }

    public DialogCarmera setOnClick(final OnSheetItemClickListener listener) {
        onChoice(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTakePhoto();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbum();
            }
        });
        return this;
    }

    public interface OnSheetItemClickListener {
        void onTakePhoto();

        void onAlbum();
    }
}
