/*
 * Limits push notifications to at most one per time gap, which defaults to 60000 ms.
 * showMsgSpacingTime decides at arrival: if the gap has passed since the last shown push, it
 * records the time and lets the caller show the push; otherwise the message is saved to the
 * database as JSON on a pool thread. A delayed handler message on a dedicated HandlerThread then
 * pops the oldest saved row, shows it and schedules itself again, so the queue drains one row per
 * gap until it is empty. The last-shown time is kept in SPTools under "lastShowPushTime" and is
 * shared by both paths.
 */
package com.fentafen.app.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fentafen.commonbusiness.db.PushMsgModel;
import com.fentafen.commonbusiness.db.PushMsgModel_Table;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.push.util.IMessage;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.thread.ThreadPools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class PushSpacingTask {
    private static final String TAG = "PushSpacingTask";
    /** 简单来个时间控制：1分钟内推送最多显示一个 **/
    private long mTimeGap = 1000 * 60;
    /**
     * getLooper waits until the new thread has prepared its looper, so the handler is bound before
     * the constructor returns.
     */
    private PushSpacingTask() {
        PushHandlerThread PushHandlerThread = new PushHandlerThread();
        PushHandlerThread.start();
        deliverHandler = new PushHandler(PushHandlerThread.getLooper());
    }
    public static PushSpacingTask getInstance() {
        if (PushSpacingTaskHolder.instance == null) {
            synchronized (PushSpacingTask.class) {
                if (PushSpacingTaskHolder.instance == null) {
                    PushSpacingTaskHolder.instance = new PushSpacingTask();
                }
            }
        }
        return PushSpacingTaskHolder.instance;
    }
    private static class PushSpacingTaskHolder {
        static PushSpacingTask instance = new PushSpacingTask();
    }

    private class PushHandlerThread extends HandlerThread {
        public PushHandlerThread() {
            super("oseapush");
        }
    }

    /**
     * Its looper runs on the push thread, so each dequeue and notification happens off the main
     * thread.
     */
    private PushHandler deliverHandler;

    private class PushHandler extends Handler {
        public PushHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_PUSH_SHOW triggers a dequeue; any other what value is ignored.
            if (msg.what == MSG_PUSH_SHOW) {
                oseaUploadPush();
            }
        }
    }

    /** 隔1分钟获取db中的消息推送*/
    private static final int MSG_PUSH_SHOW = 9;
    private void oseaUploadPush() {
        List<PushMsgModel> msgList = null;
        try {
            // Ascending _id with limit 1 picks the oldest saved push. A query exception leaves
            // msgList null, so nothing is shown and no further delay is scheduled.
            msgList = SQLite.select().from(PushMsgModel.class).limit(1).orderBy(PushMsgModel_Table._id, true).queryList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msgList != null && !msgList.isEmpty()) {
            PushMsgModel model = msgList.get(0);
            // The row is deleted before it is parsed, so a row that fails to parse is not retried.
            SQLite.delete().from(PushMsgModel.class).where(PushMsgModel_Table._id.eq(model.get_id())).async().execute();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // Rebuilt as BaseMessage; the mMessage field was excluded when it was saved, so it
            // comes back unset.
            IMessage message = gson.fromJson(model.json, new TypeToken<BaseMessage>() {
            }.getType());
            PushClientProxy.showMsgNotification(Global.getGlobalContext(), message);
            // Stamping the time here makes the arrival check measure the gap from this queued
            // push, and the follow-up delay keeps draining until the table is empty.
            SPTools.getInstance().putLong("lastShowPushTime", System.currentTimeMillis());
            // 取完之后延迟发一个
            PushSpacingTask.getInstance().sendDelayMessageToPush();
        }
    }

    public synchronized void sendDelayMessageToPush() {
        // Because of the hasMessages check, at most one delayed dequeue is pending. If three
        // pushes are saved within a few seconds, one timer fires, shows the oldest and re-arms for
        // the next.
        if (!deliverHandler.hasMessages(MSG_PUSH_SHOW)) {
            deliverHandler.sendEmptyMessageDelayed(MSG_PUSH_SHOW, mTimeGap);
        }
    }

    public void savePushMsg(final IMessage iMessage) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Skips any field named mMessage when serializing, at every nesting level.
                    gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                            return "mMessage".equals(fieldAttributes.getName());
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    Gson gson = gsonBuilder.create();

                    String json = gson.toJson(iMessage);
                    DebugLog.w("Push", "showMsgSpacingTime : " + json);
                    PushMsgModel model = new PushMsgModel();
                    model.json = json;
                    model.timestamp = System.currentTimeMillis();
                    model.save();
                    PushSpacingTask.getInstance().sendDelayMessageToPush();
                } catch (Throwable e) {
                    // to avoid unknowns
                    PushClientProxy.showMsgNotification(Global.getGlobalContext(), iMessage);
                }
            }
        });
    }

    public boolean showMsgSpacingTime(IMessage iMessage) {
        // The gap must be strictly exceeded. With the gap at 60000, last shown at 1,000,000 and
        // now at 1,030,000, the difference is 30000, so the push is queued. With no stored time,
        // the default 0 makes the first push show.
        boolean shouldShow = System.currentTimeMillis() - SPTools.getInstance().getLong("lastShowPushTime", 0L) > mTimeGap;
        if (shouldShow) {
            SPTools.getInstance().putLong("lastShowPushTime", System.currentTimeMillis());
        } else {
            PushSpacingTask.getInstance().savePushMsg(iMessage);
        }
        return shouldShow;
    }

    public void setTimeGap(long timeGap) {
        // This changes both the arrival check and the delay of timers sent afterwards; a timer
        // that is already pending keeps its old delay.
        mTimeGap = timeGap;
    }
}
