/*
 * Groups the feedback screen's widgets for FeedbackActivity. The constructor finds the back
 * button, message box, contact field, remaining-length label and submit button, and getters hand
 * them back. The feed and contact strings are separate holders filled only through their setters;
 * this class never reads them from the widgets.
 */
package com.dalbeto.daily.act;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.FeedbackActivity;

/**
 * 反馈界面
 */
public class FeedBackAct {
    private FeedbackActivity context;
    private ImageView mBackView;
    private AutoCompleteTextView mFeedContent;//留言内容
    private EditText mContactView;//联系方式
    private TextView mRemainCount;//剩余长度
    private Button submitView;
    /**
     * Both stay null until setFeed or setContact is called.
     */
    private String feed;//内容
    private String contact;//联系方式

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Must run after the activity's layout is set, because each view comes from findViewById on
     * it; otherwise the fields are null.
     */
    public FeedBackAct(FeedbackActivity context) {
        this.context = context;
        this.mBackView = (ImageView) context.findViewById(R.id.back);
        // The cast requires messageEt to be an AutoCompleteTextView in the layout, or a
        // ClassCastException is thrown.
        this.mFeedContent = (AutoCompleteTextView) context.findViewById(R.id.messageEt);
        this.mContactView = (EditText) context.findViewById(R.id.contactEt);
        this.submitView = (Button) context.findViewById(R.id.commit);
        this.mRemainCount = (TextView) context.findViewById(R.id.remain_count);
    }

    public ImageView getmBackView() {
        return mBackView;
    }

    public AutoCompleteTextView getmFeedContent() {
        return mFeedContent;
    }

    public EditText getmContactView() {
        return mContactView;
    }

    public FeedbackActivity getContext() {
        return context;
    }

    public Button getSubmitView() {
        return submitView;
    }

    public TextView getRemainCount() {
        return mRemainCount;
    }
}
