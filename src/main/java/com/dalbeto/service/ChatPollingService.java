/*
 * Polls live data of type "4" for the current article with interval 20 and broadcasts the
 * CommentData as "chatData" on the CHATRECEIVER action. The article and since IDs come from
 * LiveDataUtils shared state, so each run follows whatever article is current at that moment.
 * Offline runs, null responses, non-zero error codes and null data send nothing.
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
import com.dalbeto.utils.MLog;

public class ChatPollingService extends BasePollingService{

	public static final String ACTION="ChatPollingService";
	
	/**
	 * One Intent is reused for every broadcast; putExtras replaces the chatData entry each time.
	 */
	private Intent intent = new Intent("com.dalbeto.CHATRECEIVER");
	private HttpRequestUtils httpRequestUtils;
	
	public ChatPollingService(){
		super("");	
		httpRequestUtils = new HttpRequestUtils(); 
	}

	@Override
	public int ConfigPollingTime() {
		return 20;
	}

	@Override
	public void onExecute(Intent intent) {
		if (!CommonUtils.isNetworkConnected()) {
		    return;
		}
		try {
				String articleId = LiveDataUtils.getCurArticleId();
				String type = "4";
				MLog.i("Chat onExe");
				String sinceId =LiveDataUtils.getSinceId();
				String lastId = "";
				
				BaseResult baseResult = httpRequestUtils.getLiveData(articleId, type, sinceId, lastId);
				
				if(baseResult!=null){
					Result result = baseResult.getResult();
					if(result!=null){
						if(result.getErrorCode()==0){
							//成功取到数据
							CommentData data = (CommentData) baseResult.getData();
							if(data!=null){
								Bundle bundle = new Bundle();
								bundle.putSerializable("chatData", data);
								this.intent.putExtras(bundle);
								sendBroadcast(this.intent);
							}
						}
					}
				}
		} catch (Exception e) {
		}
	}
}
