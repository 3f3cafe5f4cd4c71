package com.dalbeto.manager.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalbeto.daily.ui.HomeActivity;
import com.dalbeto.daily.ui.MyActivity;
import com.dalbeto.entry.MessageData;
import com.dalbeto.http.HttpRequestUtils;
import com.dalbeto.manager.UIManager;
import com.dalbeto.service.MessagePollingService;
import com.dalbeto.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MessageDataUtils {

    public static final String MESSAGEDATA = "messageData";

    private HttpRequestUtils httpRequestUtils;
    private static MessageDataUtils utils;
    private MessageReceiver receiver;
    private Timer timer;

    public static MessageDataUtils getInstance() {
        if (utils == null) {
            utils = new MessageDataUtils();
        }

        return utils;
    }

    public boolean saveMessageData(MessageData messageData) {
        return MessageDBManager.getInstance().saveMessageData(messageData);
    }

    public MessageData getMessageDatas() {
        return MessageDBManager.getInstance().getMessageData();
    }

    public int getMessageDisplay(String name) {
        return MessageDBManager.getInstance().getMessageDisplay(name);
    }

    public boolean dispelMessageData(String name) {
        return MessageDBManager.getInstance().updateMessageData(name);
    }

    public void dispelAllCount() {
        if (CommonUtils.isNetworkConnected()) {
            new Thread() {
                @Override
                public void run() {
                    if (httpRequestUtils == null) {
                        httpRequestUtils = new HttpRequestUtils();
                    }
                    httpRequestUtils.delMessageDataAll();
                }
            }.start();
        }
    }

    public boolean dispelMessageData(String name, int count) {
        return MessageDBManager.getInstance().updateMessageData(name, count);
    }

    /**
     * 启动消息轮询服务
     */
    public void startService(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessagePollingService.class);
            intent.setAction("MessagePollingService");
            activity.startService(intent);
        }
    }

    public void stopService(HomeActivity activity) {
        if (activity != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            if (timer != null) {
                timer.cancel();
            }
            Intent intent = new Intent(activity, MessagePollingService.class);
            intent.setAction("MessagePollingService");
            activity.stopService(intent);
        }
    }

    /**
     * 注册广播接收message数据
     */
    public BroadcastReceiver register(HomeActivity curActivity) {
        receiver = new MessageReceiver(curActivity);
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction(MessageReceiver.ACTION);
        curActivity.registerReceiver(receiver, statusFilter);
        MessageTimerTask task = new MessageTimerTask(curActivity);
        timer = new Timer(true);
        timer.schedule(task, 6000);
        return receiver;
    }

    public class MessageReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.dalbeto.MESSAGERECEIVER";
        private Activity activity;

        public MessageReceiver(Activity curActivity) {
            this.activity = curActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MessageData messageData = (MessageData) intent.getExtras().getSerializable(
                    MessageDataUtils.MESSAGEDATA);
            if(messageData != null){
                saveMessageData(messageData);
                UIManager.getInstance().changeUI(activity, HomeActivity.class);
                UIManager.getInstance().changeUI(activity, MyActivity.class);
            }
        }
    }

    // 延迟6秒启动消息轮询服务
    class MessageTimerTask extends TimerTask {
        private HomeActivity curActivity;

        public MessageTimerTask(HomeActivity curActivity) {
            this.curActivity = curActivity;
        }

        @Override
        public void run() {
            startService(curActivity);
        }
    }

}
