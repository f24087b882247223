// Stand-in for the CFAlertDialog library, which is not served here: a plain dialog with a header view and one button per action.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { NOTIFICATION, ALERT, BOTTOM_SHEET }

    public enum CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }

    public enum CFAlertActionAlignment { START, END, CENTER, JUSTIFIED }

    private CFAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CFAlertStyle style = CFAlertStyle.ALERT;
        private int headerLayout;
        private final List<Action> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        public Builder setHeaderView(int layoutRes) {
            headerLayout = layoutRes;
            return this;
        }

        /**
         * The action style argument is dropped in this stub, so buttons differ only by the colors
         * passed in; the library styles DEFAULT, NEGATIVE and POSITIVE buttons differently.
         */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle actionStyle,
                CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            actions.add(new Action(text, textColor, backgroundColor, alignment, listener));
            return this;
        }

        public CFAlertDialog show() {
            final CFAlertDialog dialog = new CFAlertDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            if (headerLayout != 0) {
                LayoutInflater.from(context).inflate(headerLayout, content, true);
            }
            for (int i = 0; i < actions.size(); i++) {
                final Action action = actions.get(i);
                final int index = i;
                Button button = new Button(context);
                button.setText(action.text);
                if (action.textColor != -1) {
                    button.setTextColor(action.textColor);
                }
                if (action.backgroundColor != -1) {
                    button.setBackgroundColor(action.backgroundColor);
                }
                button.setOnClickListener(v -> action.listener.onClick(dialog, index));
                // JUSTIFIED buttons take the dialog's whole width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        action.alignment == CFAlertActionAlignment.JUSTIFIED ? ViewGroup.LayoutParams.MATCH_PARENT
                                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                content.addView(button, params);
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            // Only BOTTOM_SHEET changes the window here, so NOTIFICATION is shown like ALERT in
            // this stub, while the library shows notification dialogs at the top of the screen.
            if (style == CFAlertStyle.BOTTOM_SHEET) {
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }
    }

    private static class Action {

        final String text;
        final int textColor;
        final int backgroundColor;
        final CFAlertActionAlignment alignment;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, CFAlertActionAlignment alignment,
                DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.alignment = alignment;
            this.listener = listener;
        }
    }
}
