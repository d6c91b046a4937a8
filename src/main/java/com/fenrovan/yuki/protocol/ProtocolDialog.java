/*
 * Wraps a consent view that the caller inflated in a dialog without a title. The constructor fills
 * the texts and wires the three buttons, and the setters choose who hears them. Every button
 * dismisses the dialog before it reports, and a click with no listener set only dismisses.
 */
package com.fenrovan.yuki.protocol;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrovan.yuki.library.huaweiads.R;

/**
 * A consent dialog over the given content view (layout protocol_dialog_content_merge): it fills
 * the title and the text, and reports agree (with the "don't show again" box), disagree and close.
 */
public class ProtocolDialog extends Dialog {
    public interface ProtocalDialogCallback {
        void okCallback(boolean isNotShow);

        void cancelCallback();
    }

    private final CheckBox notShow;
    private ProtocalDialogCallback callback;
    private ICloseDlgListener closeDlgListener;

    public ProtocolDialog(Context context, String title, String content, View contentView) {
        super(context);
        // Must come before setContentView, because Android refuses a window feature once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.protocol_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.protocol_content)).setText(content);
        // Kept as a field so the agree handler reads the box's state at the moment of the click.
        notShow = contentView.findViewById(R.id.protocol_not_show);
        contentView.findViewById(R.id.protocol_agree).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.okCallback(notShow.isChecked());
        });
        contentView.findViewById(R.id.protocol_disagree).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.cancelCallback();
        });
        // Close reports to its own listener and to neither callback method, so it counts as
        // neither agree nor disagree.
        contentView.findViewById(R.id.protocol_close).setOnClickListener(v -> {
            dismiss();
            if (closeDlgListener != null) closeDlgListener.onCloseDlg();
        });
    }

    public void setCallback(ProtocalDialogCallback callback) {
        this.callback = callback;
    }

    public void setICloseDlgListener(ICloseDlgListener listener) {
        this.closeDlgListener = listener;
    }

    /** Shows or hides the "don't show again" box; a hidden box reports false. */
    public void setShowCheckBox(boolean show) {
        notShow.setVisibility(show ? View.VISIBLE : View.GONE);
        // Clears a tick made before hiding, so okCallback then always gets false.
        if (!show) notShow.setChecked(false);
    }
}
