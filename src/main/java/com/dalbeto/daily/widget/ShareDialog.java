package com.dalbeto.daily.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.dalbeto.daily.R;
import com.dalbeto.entry.GroupData;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/** Share panel for one item: Sina Weibo or WeChat through ShareSDK, or cancel. */
public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {
	private GroupData mData;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ShareDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.share_dialog_layout);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	public void setData(GroupData data) {
		mData = data;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_weibo) {
			share(new SinaWeibo());
		} else if (id == R.id.share_wechat) {
			share(new Wechat());
		} else {
			dismiss();
		}
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(mData.getShort_title());
		params.setText(mData.getContent());
		params.setUrl(mData.getNews_link());
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	private void showResult(final int text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showResult(R.string.share_succeed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		showResult(R.string.share_fail);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showResult(R.string.share_cancel);
	}
}
