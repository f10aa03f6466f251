/*
 * Cycles the titles of hot search keywords through a TextView's hint, reposting itself on a
 * Handler after each step. The constructor fixes the interval and asks TaskManger for a stored
 * keyword list; setDatas resets and restarts the cycle. The view and handler are held weakly, so
 * the loop stops once either is gone.
 */
package com.fentafen.player.player;

import android.os.Handler;
import android.widget.TextView;

import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.utils.TaskManger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 轮播热词作为输入框的提示文字
 */
public class HotWordMarquee implements Runnable{
    /**
     * This value is shared across instances: the first instance reads hotKeywordsTime in seconds
     * (default 5), and later ones reuse the stored milliseconds.
     */
    public static long HotKeyMarqueeDelay = -1L;

    private WeakReference<TextView> textViewWeakReference;
    public List<SearchHotKeyWrap> datas;
    private int count;
    private int maxCount = 0;
    private WeakReference<Handler> handler;
    private long delay;

    public HotWordMarquee(Handler handler,TextView textViewWeakReference) {
        if (HotKeyMarqueeDelay < 0) {
            int sec = NewSPTools.getInstance().getInt("hotKeywordsTime", 5);
            delay = TimeUnit.SECONDS.toMillis(sec);
            HotKeyMarqueeDelay = delay;
        } else {
            delay = HotKeyMarqueeDelay;
        }
        TaskManger.getInstance().startTask(4, new TaskManger.OldValueCallBackAdapter<List<SearchHotKeyWrap>>() {
            @Override
            public boolean needUpdate() {
                return false;
            }

            @Override
            public void onOldSucess(List<SearchHotKeyWrap> downloadTaskInfo) {
                setDatas(downloadTaskInfo);
            }
        });
        this.handler = new WeakReference<Handler>(handler);
        this.textViewWeakReference = new WeakReference<>(textViewWeakReference);
    }


    @Override
    public void run() {
        if (textViewWeakReference.get() == null || handler.get() == null) {
            return;
        }
        if (datas!=null&&!datas.isEmpty()){
            if (maxCount>1){
                textViewWeakReference.get().setHint(datas.get(count).title);
                // Wraps the index around the list: with three titles, count goes 0, 1, 2, 0.
                count = ++count%maxCount;
                handler.get().postDelayed(this,delay);
            }else if (maxCount==1){
                textViewWeakReference.get().setHint(datas.get(count).title);
            }
        }
    }

    public void setDatas(List<SearchHotKeyWrap> datas) {
        this.datas = datas;
        // A null list leaves maxCount and count unchanged, but run then does nothing because it
        // checks datas first.
        if (datas != null) {
            maxCount = datas.size();
            count = 0;
        }
        if (handler.get() != null) {
            // Removing any pending run first keeps only one loop posted, so repeated setDatas
            // calls do not speed up the rotation.
            handler.get().removeCallbacks(this);
            handler.get().post(this);
        }
    }
}
