/*
 * Polls the current article's ranking feed with interval 20, using type "5" for interview lives
 * and "6" otherwise, with the since ID from LiveDataUtils. It broadcasts the CommentData as
 * "rankData" on RANKRECEIVER and logs each step through MLog.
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

public class RankPollingService extends BasePollingService{

	public static final String ACTION="RankPollingService";
	
	private Intent intent = new Intent("com.dalbeto.RANKRECEIVER");
	private HttpRequestUtils httpRequestUtils;
	
	public RankPollingService(){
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
				String type = "6";
				// Example: getCurLiveType() returning "interview" sends type "5"; null or any
				// other value keeps "6", because equals is called on the literal.
				if("interview".equals(LiveDataUtils.getCurLiveType())){
					type = "5";
				}
				
				String sinceId =LiveDataUtils.getSinceId();
				String lastId = "";
				
				BaseResult baseResult = httpRequestUtils.getLiveData(articleId, type, sinceId, lastId);
				// Logs the Result object, or null when there was no response at all.
				MLog.i("rank result="+(baseResult != null ? baseResult.getResult() : null));
				if(baseResult!=null){
					Result result = baseResult.getResult();
					if(result!=null){
						if(result.getErrorCode()==0){
							//成功取到数据
							CommentData data = (CommentData) baseResult.getData();
							MLog.i("rank data="+data);
							if(data!=null){
								Bundle bundle = new Bundle();
								bundle.putSerializable("rankData", data);
								this.intent.putExtras(bundle);
								sendBroadcast(this.intent);
							}
						}
					}
				}else{
					MLog.i("rank data=null");
				}
		} catch (Exception e) {
		}
	}
}
