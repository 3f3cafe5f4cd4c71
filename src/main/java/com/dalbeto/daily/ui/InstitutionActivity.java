/*
 * Shows one institution's news list and lets the user subscribe to it or unsubscribe. onCreate
 * reads the id and name from the intent, titles the screen and embeds a NewsFragment keyed by that
 * id. The next button sends a subscription request through NetTask3, whose reply arrives in
 * bindData. checkSubscribed then sets the button icon from SubscribeManager, both after a reply
 * and on every resume.
 */
package com.dalbeto.daily.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalbeto.daily.R;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.entry.Subscription;
import com.dalbeto.http.IBindData3;
import com.dalbeto.http.NetTask3;
import com.dalbeto.manager.SubscribeManager;
import com.dalbeto.manager.channel.ChannelDataUtils;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class InstitutionActivity extends MActivity implements IBindData3
{
	String id;
	String name;

	// Cached result of SubscribeManager.query(id); next re-queries into a local variable instead
	// of reading this field.
	boolean isSubscribed;
	NewsFragment newsFragment;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		id=getIntent().getStringExtra("institution_id");
		name=getIntent().getStringExtra("institution_name");
        setTitle(name);
        setNextBtnSize(48, 30);
        isSubscribed = SubscribeManager.getInstance().query(id);
        initView();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkSubscribed();
	}
	
	public void initView() 
	{
		//通过FragmentManager实例化fragment 
	    FragmentManager fm = getSupportFragmentManager();  
	    FragmentTransaction tx = fm.beginTransaction();
	    // The fragment gets the institution id as its tag, type "2" and a null pDir, and the same
	    // id becomes the current tag in ChannelDataUtils.
	    newsFragment = new NewsFragment();
	    Bundle arg = new Bundle();
	    arg.putString("tagId", id);
	    arg.putString("pDir", null);
	    arg.putString("type","2");
	    newsFragment.setArguments(arg);
		ChannelDataUtils.getInstance().setCurrentTagId(id);
	    tx.add(R.id.my_l, newsFragment);  
	    tx.commit(); 
		// The transaction commit is asynchronous, so the first refresh is posted 100 ms later to
		// run after the fragment has been added.
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					newsFragment.refreshData(false);
				}
			}, 100);
	}
	
	@Override
	protected void next() {
		 showProgress();
		 
		 Subscription temp=new Subscription(id, name, "", "", "");
		 boolean isSubscribed = SubscribeManager.getInstance().query(id);
		 // is_del is "1" when already subscribed, so the request unsubscribes; "0" subscribes.
		 if (isSubscribed){
			 temp.setIs_del("1");
		 }else{
			 temp.setIs_del("0");
		 }
		 // TAG_SUBSCRIBE is matched in bindData.
		 new NetTask3(this,NetTask3.TAG_SUBSCRIBE).execute(temp);
	}
	
	@Override
	protected View getCenterView() {
		         return inflater.inflate(R.layout.institution_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {
		hideProgress();
		// A null reply hides the progress indicator but leaves the icon unchanged.
		if (object == null){
			return;
		}
		switch (tag) {
		case NetTask3.TAG_SUBSCRIBE:
			checkSubscribed();
			break;
		default:
			break;
		}
	}
	
	public void checkSubscribed(){
		  isSubscribed=SubscribeManager.getInstance().query(id);
		  if(isSubscribed){
		      changeNextImage(R.drawable.del);
		  }
		  else{
		      changeNextImage(R.drawable.add);
		  }
	}

}
