/*
 * Fetches data counts for the current live article, keyed as articleId_type, and broadcasts the
 * DataCount list as "statusData" on STATUSRECEIVER. ConfigPollingTime returns 0, so the base
 * constructor substitutes its default of 15.
 */
package com.dalbeto.service;

import android.content.Intent;
import android.os.Bundle;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.DataCount;
import com.dalbeto.entry.Result;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.live.LiveDataUtils;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.CommonUtils;
import com.dalbeto.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class LiveStatusPollingService extends BasePollingService{

	public static final String ACTION="LiveStatusPollingService";
	
	private Intent intent = new Intent("com.dalbeto.STATUSRECEIVER");
	private HttpRequestUtils httpRequestUtils;
	
	public LiveStatusPollingService(){
		super("");	
		httpRequestUtils = new HttpRequestUtils(); 
	}

	@Override
	public int ConfigPollingTime() {
		return 0;
	}

	@Override
	public void onExecute(Intent intent) {
		if (!CommonUtils.isNetworkConnected()) {
		    return;
		}
		try {
				String articleId = LiveDataUtils.getCurArticleId();
				MLog.i("LiveStatusPollingService onExecute articleId="+articleId);
				String type = LiveDataUtils.getCurLiveType();
				List<String> ids = new ArrayList<String>();
				// Example: article "88" with type "interview" gives the single id "88_interview";
				// a null type gives "88_null".
				ids.add(articleId+"_"+type);
				BaseResult baseResult = httpRequestUtils.getDataCounts(ids);
				
				if(baseResult!=null){
					Result result = baseResult.getResult();
					if(result!=null){
						if(result.getErrorCode()==0){
							//成功取到数据
							ArrayList<DataCount> data = (ArrayList<DataCount>) baseResult.getData();
							// Only a list that CheckUtils.isNoEmptyList accepts is broadcast.
							if(CheckUtils.isNoEmptyList(data)){
								Bundle bundle = new Bundle();
								bundle.putSerializable("statusData", data);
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
