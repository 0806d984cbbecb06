package com.norsanor.agencymanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * Sheet at the bottom of the screen for a new head picture: take a photo, pick one from the album,
 * or cancel. Use builder() before setOnClick() and show().
 */
public class DialogCarmera {

    private final Context context;
    private Dialog dialog;
    private TextView tvTakePhoto;
    private TextView tvAlbum;

    public DialogCarmera(Context context) {
        this.context = context;
    }

    public DialogCarmera builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        tvTakePhoto = (TextView) view.findViewById(R.id.sheet_one);
        tvTakePhoto.setText("拍照");
        tvAlbum = (TextView) view.findViewById(R.id.sheet_two);
        tvAlbum.setText("从相册选择");
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DialogCarmera setOnClick(final OnSheetItemClickListener listener) {
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTakePhoto();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbum();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onTakePhoto();

        void onAlbum();
    }
}
