package com.dalbeto.daily.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalbeto.daily.R;

/** A dialog with one line of tip text. */
public class OnlyOneTipDialog extends Dialog {

    private TextView mMsg;

    public OnlyOneTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.only_one_tip_dialog);
        mMsg = (TextView) findViewById(R.id.tip_one_btn_dialog_msg);
        setCanceledOnTouchOutside(true);
    }

    public void showMsg(String msg) {
        mMsg.setText(msg);
        show();
    }
}
