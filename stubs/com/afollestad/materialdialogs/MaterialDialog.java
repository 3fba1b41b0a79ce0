// Stand-in for the material-dialogs library, with only the members this app calls, built on the
// framework's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Unlike the library, whose MaterialDialog extends Dialog but not AlertDialog, this stub is an
 * AlertDialog, so tests can cast it and press its buttons.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;
        private final TextView title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback positiveCallback = (dialog, which) -> { };
        private SingleButtonCallback negativeCallback = (dialog, which) -> { };

        /**
         * The library's Builder creates the dialog only in build() or show(); this stub creates it
         * here.
         */
        public Builder(Context context) {
            dialog = new MaterialDialog(context);
            title = new TextView(context);
            title.setPadding(48, 48, 48, 0);
            dialog.setCustomTitle(title);
        }

        public Builder title(int titleId) {
            title.setText(titleId);
            return this;
        }

        public Builder positiveText(int textId) {
            positiveText = dialog.getContext().getString(textId);
            return this;
        }

        public Builder negativeText(int textId) {
            negativeText = dialog.getContext().getString(textId);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            title.setGravity(gravity.gravity);
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(dialog.getContext());
                scrollView.addView(view);
                view = scrollView;
            }
            dialog.setView(view, 48, 24, 48, 0);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            positiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            negativeCallback = callback;
            return this;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            dialog.setOnKeyListener(listener);
            return this;
        }

        public MaterialDialog show() {
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> positiveCallback.onClick(dialog, DialogAction.POSITIVE));
            dialog.setButton(BUTTON_NEGATIVE, negativeText, (d, which) -> negativeCallback.onClick(dialog, DialogAction.NEGATIVE));
            dialog.show();
            return dialog;
        }
    }
}
