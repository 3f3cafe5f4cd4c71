package com.dalbeto.manager.message;

import android.content.ContentValues;

import com.dalbeto.entry.MessageData;

import org.litepal.crud.DataSupport;

public class MessageDBManager {

    private static MessageDBManager manager;
    public static String MSG_ASK = "ask";
    public static String MSG_COMMENT = "comment";
    public static String MSG_HELP = "help";
    public static String MSG_SUB = "subscription";
    public static String MSG_ALL = "allCount";

    public static MessageDBManager getInstance() {
        if (manager == null) {
            manager = new MessageDBManager();
        }

        return manager;
    }

    public boolean saveMessageData(MessageData messageData) {
        boolean isSuccess = false;

        if (messageData != null) {
            DataSupport.deleteAll(MessageData.class);
            isSuccess = messageData.save();
        }
        return isSuccess;
    }

    public MessageData getMessageData() {
        MessageData messageData = null;
        try {
            messageData = DataSupport.findFirst(MessageData.class, true);

        } catch (Exception e) {
        }
        return messageData;
    }

    public int getMessageDisplay(String name) {
        MessageData messageData = getMessageData();
        if (messageData != null) {
           return getDisplayCount(messageData, name);
        } else {
            return 0;
        }
    }

    private int getDisplayCount(MessageData messageData, String name) {
        if (MSG_ASK.equals(name)) {
            return messageData.getAsk();
        } else if (MSG_COMMENT.equals(name)) {
            return messageData.getComment();
        } else if (MSG_HELP.equals(name)) {
            return messageData.getHelp();
        } else if (MSG_SUB.equals(name)) {
            return messageData.getSubscription();
        }else if (MSG_ALL.equals(name)) {
            return messageData.getAllCount();
        } else {
            return 0;
        }
    }

    public boolean updateMessageData(String name) {
        return updateMessageData(name, 0);
    }

    public boolean updateMessageData(String name, int count) {
        ContentValues values = new ContentValues();
        values.put(name, count);
        int updatedRows = DataSupport.updateAll(MessageData.class, values);
        if (updatedRows > 0) {
            return true;
        } else {
            return false;
        }
    }
}
