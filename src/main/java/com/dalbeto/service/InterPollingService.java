/*
 * Polls live data of type "7" for the current article with interval 20. It broadcasts the
 * CommentData as "interData", together with the type string as "articletype", on the INTERRECEIVER
 * action.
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

public class InterPollingService extends BasePollingService{

	public static final String ACTION="InterPollingService";
	
	private Intent intent = new Intent("com.dalbeto.INTERRECEIVER");
	private HttpRequestUtils httpRequestUtils;
	
	public InterPollingService(){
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
		// Any exception, including a ClassCastException when getData is not CommentData, ends the
		// run silently with no broadcast.
		try {
				String articleId = LiveDataUtils.getCurArticleId();
				String type = "7";
				
				// Unlike the chat and rank pollers, no since ID is taken from LiveDataUtils; each
				// run asks with empty since and last IDs.
				String sinceId = "";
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
								bundle.putString("articletype", type);
								bundle.putSerializable("interData", data);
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
