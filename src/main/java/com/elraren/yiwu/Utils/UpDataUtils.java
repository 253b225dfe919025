/*
 * Builds an update dialog from a VersionBean, shows it, and then sets the message text to the size
 * the caller asked for. The positive button opens the download address in whatever app handles
 * that link. The dismiss listener runs however the dialog closes, so the local broadcast always
 * goes out once per shown dialog.
 */
package com.elraren.yiwu.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.elraren.yiwu.Bean.VersionBean;

/**
 * Offers a newer version in a dialog. However the dialog closes, it sends the local broadcast
 * "android.yiwu.update", on which the launch screen goes on.
 */
public class UpDataUtils {

    /**
     * Used to build the dialog, query the package manager, start the viewer and get the broadcast
     * manager. It must therefore be a context that can host a dialog window.
     */
    private Context context;

    public UpDataUtils(Context context) {
        this.context = context;
    }

    /** textSize is the size (sp) of the version remark in the dialog. */
    public void isUpdata(int textSize, final VersionBean versionBean) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionBean.getVersionName())
                .setMessage(versionBean.getVersionRemark())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = versionBean.getDownloadUrl();
                        // A null or empty address does nothing. The button still closes the
                        // dialog, so the broadcast is still sent.
                        if (url != null && !url.equals("")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // resolveActivity returns null when no installed app can open the
                            // link; checking first avoids an ActivityNotFoundException from
                            // startActivity.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.yiwu.update"));
            }
        });
        dialog.show();
        // The message view is looked up only after show(), because the dialog's content is
        // installed when it is first shown. The null check covers a layout without that id.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}
