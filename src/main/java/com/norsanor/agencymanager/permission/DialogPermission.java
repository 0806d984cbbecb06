/*
 * Builds and immediately shows a dialog with the caller's message and two buttons. One button
 * opens this app's page in the system settings and then dismisses the dialog. The other only
 * dismisses it.
 */
package com.norsanor.agencymanager.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

/**
 * 权限被拒绝后的说明：去设置打开本应用的设置页，取消关闭；创建即显示。
 */
public class DialogPermission extends Dialog {

    public DialogPermission(final Context context, String message) {
        super(context, R.style.PlainDialogStyle);
        setContentView(R.layout.dialog_permission);
        ((TextView) findViewById(R.id.dialog_permission_text)).setText(message);
        findViewById(R.id.dialog_permission_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // The new-task flag is needed because the context may not be an Activity, and
                // starting an activity from a non-activity context without it fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.dialog_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Constructing the object is enough to display it. The context must therefore be able to
        // host a dialog window, such as a running Activity.
        show();
    }
}
