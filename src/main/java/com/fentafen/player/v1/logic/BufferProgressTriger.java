/*
 * Holds a list of percentage thresholds, each with a fired flag, that BufferChecker scans whenever
 * progress advances. defautInstance returns a set with one trigger at 33 percent when the
 * enableHpSys switch is on, and null otherwise, so callers must allow for null. addTriger returns
 * this for chaining and creates the list lazily.
 */
package com.fentafen.player.v1.logic;

import com.fentafen.commonbusiness.env.GlobalVersionCtl;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 事件触发数据抽象结构
 */
public class BufferProgressTriger {
    public static final float HP_SYS_EVENT = 33f;
    private List<TrigerInfo> trigerInfoList;

    public static BufferProgressTriger defautInstance() {
        if (GlobalVersionCtl.enableHpSys()) {
            BufferProgressTriger mBufferProgressTriger = new BufferProgressTriger();
            return mBufferProgressTriger.addTriger(new BufferProgressTriger.TrigerInfo(HP_SYS_EVENT));
        }
        return null;
    }

    public BufferProgressTriger addTriger(TrigerInfo trigerInfo) {
        // A null trigger is ignored, and the list stays null until the first real add, which is
        // why notEmpty checks for null as well as for size.
        if (trigerInfo == null) return this;
        if (trigerInfoList == null) {
            trigerInfoList = new ArrayList<>();
        }
        trigerInfoList.add(trigerInfo);
        return this;
    }

    public List<TrigerInfo> getTrigerInfoList() {
        return trigerInfoList;
    }

    public boolean notEmpty() {
        return trigerInfoList != null && !trigerInfoList.isEmpty();
    }

    public static class TrigerInfo {
        private boolean hasTrigered;
        private float trigerPercent;

        public TrigerInfo(float percent) {
            this.trigerPercent = percent;
        }

        public float getTrigerPercent() {
            return trigerPercent;
        }

        public boolean hasTrigered() {
            return hasTrigered;
        }

        public void setHasTrigered(boolean hasTrigered) {
            this.hasTrigered = hasTrigered;
        }

        public void setTrigerPercent(float trigerPercent) {
            this.trigerPercent = trigerPercent;
        }
    }

}
