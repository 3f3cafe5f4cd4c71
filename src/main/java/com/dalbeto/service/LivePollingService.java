/*
 * Polls the current article's live feed with interval 10, using type "2" for interview lives and
 * "1" otherwise. It stores the reported live status in LiveDataUtils and broadcasts on
 * LIVERECEIVER. Error code 0 with data sends the CommentData as "liveData" plus "liveresult";
 * error code 1 sends only "liveresult". Other codes send nothing.
 */
package com.dalbeto.service;

import android.content.Intent;
import android.os.Bundle;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.CommentData;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.PollingUtils;

public class LivePollingService extends BasePollingService{

	public static final String ACTION="LivePollingService";
	
	private Intent intent = new Intent("com.dalbeto.LIVERECEIVER");
	private HttpRequestUtils httpRequestUtils;
	
	public LivePollingService(){
		super("");	
		httpRequestUtils = new HttpRequestUtils(); 
	}

	@Override
	public int ConfigPollingTime() {
		return 10;
	}

	@Override
	public void onExecute(Intent intent) {
		if (!CommonUtils.isNetworkConnected()) {
		    return;
		}
		try {
				String articleId = LiveDataUtils.getCurArticleId();
				String type = "1";
				if("interview".equals(LiveDataUtils.getCurLiveType())){
					type = "2";
				}
				
				String sinceId =LiveDataUtils.getSinceId();
				String lastId = "";
				
				BaseResult baseResult = httpRequestUtils.getLiveData(articleId, type, sinceId, lastId);
				
				if(baseResult!=null){
					Result result = baseResult.getResult();
					int liveStatus = result.getLive_status();
					// 直播结束后停止轮询
					if(liveStatus == 3){
						// The current run still goes on to store the status and broadcast after
						// polling is stopped.
						PollingUtils.stopPollingService(this, getClass(), LivePollingService.ACTION);
					}
					LiveDataUtils.setCurLiveStatus(liveStatus);
					Bundle bundle = new Bundle();
					if(result != null && result.getErrorCode()==0){
							//成功取到数据
							CommentData data = (CommentData) baseResult.getData();
							if(data!=null){
								bundle.putInt("liveresult", result.getErrorCode());
								bundle.putSerializable("liveData", data);
								this.intent.putExtras(bundle);
								sendBroadcast(this.intent);
							}
					}else if(result != null && 1 == result.getErrorCode()){
						bundle.putInt("liveresult", result.getErrorCode());
						// The intent is reused, so without this removal the previous run's
						// liveData would travel with the error-code broadcast.
						this.intent.removeExtra("liveData");
						this.intent.putExtras(bundle);
						sendBroadcast(this.intent);
					}
				}
		} catch (Exception e) {
		}
	}
}
