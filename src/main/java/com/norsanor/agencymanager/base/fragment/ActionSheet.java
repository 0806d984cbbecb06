/*
 * A DialogFragment whose dialog is built in code: one button per option title in order, then the
 * cancel button, pinned to the bottom at full width. The Builder creates the sheet at once, writes
 * its fields directly and shows it under the tag "actionSheet". Every button tap goes to onClick,
 * which tells options from cancel by the button's tag, and every close, however caused, reaches
 * onDismiss with the isCancel flag.
 */
package com.norsanor.agencymanager.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norsanor.agencymanager.R;

/**
 * 从底部弹出的选项菜单：几个选项按钮加一个取消按钮。
 * 点选项时回调 onOtherButtonClick（index 按 setOtherButtonTitles 的顺序），关闭时回调 onDismiss，
 * 取消按钮、返回键或点外部关闭时 isCancel 为 true。
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelButtonTitle;
    private String[] otherButtonTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Starts true, and only an option tap clears it, so cancel, back and outside taps all report
     * as cancelled.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.PlainDialogStyle);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < otherButtonTitles.length; i++) {
            panel.addView(createButton(otherButtonTitles[i], i));
        }
        // The cancel button carries index -1, which onClick uses to tell it apart from the
        // options.
        panel.addView(createButton(cancelButtonTitle, -1));
        dialog.setContentView(panel);
        // False unless the builder set it, so by default an outside tap does not close the sheet.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, and only as tall as its buttons.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private Button createButton(String title, int index) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The tag set in createButton: e.g. titles ("Camera", "Album") get tags 0 and 1, and
        // tapping Album reports index 1 and then onDismiss(false).
        int index = (Integer) v.getTag();
        if (index >= 0) {
            isCancel = false;
            if (listener != null) {
                // Called before dismiss, so the option callback always comes ahead of onDismiss.
                listener.onOtherButtonClick(this, index);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every close; isCancel tells the listener whether an option was chosen.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
