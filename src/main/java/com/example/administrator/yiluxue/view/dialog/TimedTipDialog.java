/*
 * A tip dialog that closes itself a set time after it starts showing, 2000 ms unless setDelay
 * changes it. A main-looper Handler posts dismissTask in onStart and removes it in onStop. Each
 * show therefore gets its own countdown, and a dialog closed by hand gets no late dismiss. Dismiss
 * listeners are wrapped so they receive this dialog.
 */
package com.example.administrator.yiluxue.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.view.base.BaseDialog;

/**
 * 定时提示框: 显示一段提示, 显示 delay 毫秒后自行关闭 (关闭时回调 DialogDismissListener)
 */
public class TimedTipDialog extends BaseDialog {

    private static final long DEFAULT_DELAY = 2000L;

    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay = DEFAULT_DELAY;
    /**
     * Checks isShowing, so a timer that fires after the dialog has already closed does not dismiss
     * it a second time.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TimedTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_v_timed_tip);
        messageView = (TextView) findViewById(R.id.v_timed_tip_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 显示多久后自动关闭 (毫秒)
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setOnDismissListener(final DialogDismissListener listener) {
        // Passing null clears the listener. Otherwise the platform callback is adapted so the
        // listener gets this TimedTipDialog instead of a DialogInterface.
        super.setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(TimedTipDialog.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes any countdown still pending before posting a new one, so showing the dialog
        // again restarts the full delay. A delay changed while the dialog is showing takes effect
        // only on the next show.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    @Override
    protected void onStop() {
        // Removing the task before stopping keeps a stale countdown from firing after the dialog
        // is gone.
        handler.removeCallbacks(dismissTask);
        super.onStop();
    }
}
