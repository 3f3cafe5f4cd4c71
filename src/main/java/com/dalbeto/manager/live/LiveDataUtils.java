package com.dalbeto.manager.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.daily.ui.LiveRoomActivity;
import com.dalbeto.entry.DataCount;
import com.dalbeto.http.NetCallBack;
import com.dalbeto.http.NetTask;
import com.dalbeto.manager.SettingManager;
import com.dalbeto.manager.datacounts.DataCountsDBManager;
import com.dalbeto.service.LiveStatusPollingService;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.DeviceParameter;
import com.dalbeto.utils.ImageUtils;
import com.dalbeto.utils.MLog;
import com.dalbeto.utils.PollingUtils;
import com.dalbeto.utils.TimeUtils;

import java.util.ArrayList;

public class LiveDataUtils {
	
	public static final String STATUSDATA = "statusData";
	public static final String HOST = "HOST";
	public static final String ADMIN = "ADMIN";
	public static final String GUEST = "GUEST";
	
	private static LiveDataUtils utils;
	private StatusReceiver statusReceiver;
	private static String curArticleId;

	private static int curLiveStatus = 0;
	private static String maxId, sinceId, curLiveType, chatSinceId, chatMaxId, rankSinceId, rankMaxId;

	public static LiveDataUtils getInstance() {
		if (utils == null) {
			utils = new LiveDataUtils();
		}
		return utils;
	}

	public static int getCurLiveStatus() {
		return curLiveStatus;
	}

	public static void setCurLiveStatus(int status) {
		LiveDataUtils.curLiveStatus = status;
	}

	public static String getMaxId() {
		return maxId;
	}

	public static void setMaxId(String id) {
		maxId = id;
	}

	public static String getSinceId() {
		return sinceId == null ? "" : sinceId;
	}

	public static void setSinceId(String id) {
		sinceId = id;
	}

	public void getLiveData(int typeFlag, String articleId, String liveType, String since_id, 
			String max_id, NetCallBack callBack, Context mContext) {
		getLiveWeb(typeFlag, articleId, liveType, since_id, max_id, callBack, mContext);
	}

	private void getLiveWeb(int typeFlag, String articleId, String liveType, String since_id,
			String max_id, NetCallBack callBack, Context mContext) {
		new NetTask(typeFlag, mContext, callBack).execute(articleId, liveType, since_id, max_id);
	}

	public static String getCurLiveType() {
		return curLiveType;
	}

	public static void setCurLiveType(String liveType) {
		LiveDataUtils.curLiveType = liveType;
	}

	public static String getCurArticleId() {
		return curArticleId;
	}

	public static void setCurArticleId(String articleId) {
		curArticleId = articleId;
	}
	
	public static void clear(){
		setMaxId("");
		setSinceId("");
	}
	
	public static void setImage(Context mContext, ImageView mImg, String imgLink, float ratio, 
			boolean isReference){
		if(CheckUtils.isNoEmptyStr(imgLink)){
			boolean isOnlyWifiDownloadImages = SettingManager.getWifiDownloadImage(mContext);
			mImg.setVisibility(View.VISIBLE);
			int width = 0;
			if(isReference){
				MLog.i("setImage url=" + imgLink);
				MLog.i("setImage ratio=" + ratio);
				width = ImageUtils.getLivingReferenceImageWidth(mContext);
				ImageUtils.getLivingImageHeight(width);
				
				LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) mImg.getLayoutParams();
				imgParam.setMargins(0, DeviceParameter.dip2px(mContext, 8), 0, DeviceParameter.dip2px(mContext, 4));
				mImg.setLayoutParams(imgParam);
			}else{
				width = ImageUtils.getLivingImageWidth(mContext);
				ImageUtils.getLivingImageHeight(width);
				
				LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) mImg.getLayoutParams();
				imgParam.setMargins(0, DeviceParameter.dip2px(mContext, 12), 0, DeviceParameter.dip2px(mContext, 6));
				mImg.setLayoutParams(imgParam);
			}
			ImageUtils.loadBitmapOnlyWifi(
					imgLink,
					mImg,
					isOnlyWifiDownloadImages,
					R.drawable.pic_default_new, ratio);
		}else{
			mImg.setVisibility(View.GONE);
		}
	}
	
	public static void setFormatTime(TextView tvTime, long timeStampLong){
		try {
			String timeStr = TimeUtils.getTimeDisplayForLive(timeStampLong);
			tvTime.setText(timeStr);
			tvTime.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			tvTime.setText("");
		}
	}
	
	/** 启动实时数据轮询服务 */
	public void startStatusService(LiveRoomActivity curActivity) {
		if (statusReceiver != null) {
			IntentFilter statusFilter = new IntentFilter();
			statusFilter.addAction(StatusReceiver.ACTION);
			try {
				curActivity.registerReceiver(statusReceiver, statusFilter);
			} catch (Exception e) {
			}
			PollingUtils.startPollingService(curActivity, 0,
					LiveStatusPollingService.class,
					"LiveStatusPollingService");
		}
	}

	/** 停止实时数据轮询服务 */
	public void stopStatusService(LiveRoomActivity curActivity) {
		if (statusReceiver != null) {
			curActivity.unregisterReceiver(statusReceiver);
			PollingUtils.stopPollingService(curActivity,
					LiveStatusPollingService.class,
					"LiveStatusPollingService");
		}
	}
	
	/** 注册广播接收实时数据 */
	public BroadcastReceiver register(LiveRoomActivity curActivity) {
		statusReceiver = new StatusReceiver(curActivity);
		startStatusService(curActivity);
		return statusReceiver;
	}
	
	public class StatusReceiver extends BroadcastReceiver{
		public static final String ACTION = "com.dalbeto.STATUSRECEIVER";
		private LiveRoomActivity activity;

		public StatusReceiver(LiveRoomActivity curAcivity) {
			this.activity = curAcivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<DataCount> dataCountDatas = (ArrayList<DataCount>) intent.getExtras().getSerializable(LiveDataUtils.STATUSDATA);
			DataCountsDBManager.getInstance().saveDataCountsToDB(dataCountDatas);
		}
	}
	
}
