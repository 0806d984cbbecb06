/*
 * Offers share targets at the bottom of the screen. The constructor makes this dialog the click
 * listener for the five platform buttons and the cancel button. onClick hands the clicked button's
 * id to the registered listener unless the button is cancel, then dismisses the dialog.
 */
package com.norsanor.agencymanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norsanor.agencymanager.R;

/**
 * 分享方式选择：点某个平台时把按钮 id（R.id.imgbtn_share_*）交给监听并关闭。
 */
public class ShareOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Each id must exist in dialog_share_option, because a null from findViewById would fail in
     * the constructor.
     */
    private static final int[] OPTION_IDS = {R.id.imgbtn_share_weixin, R.id.imgbtn_share_friends,
            R.id.imgbtn_share_qq, R.id.imgbtn_share_qqfriends, R.id.imgbtn_share_weibo};

    private OnQuickOptionformClick listener;

    public ShareOptionDialog(Context context) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.dialog_share_option);
        for (int id : OPTION_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.share_option_cancel).setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a platform click only closes the dialog.
        if (v.getId() != R.id.share_option_cancel && listener != null) {
            listener.onQuickOptionClick(v.getId());
        }
        dismiss();
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int id);
    }
}
