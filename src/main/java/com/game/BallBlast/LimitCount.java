/*
 * Throttles actions per string tag: count fires on every limitCount-th call, limit fires when
 * limitTime milliseconds have passed since it last fired, and pass checks whether limitDay days
 * have passed since a start time found by reflection. Tag state lives in two in-memory maps, so it
 * starts over whenever a new instance is made.
 */
package com.game.BallBlast;

import com.gameld.tpyc.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class LimitCount {
    private final long limitTime;// 限制间隔时间
    private final int limitCount;// 限制操作次数
    private final int limitDay;// 限制天数
    private final Map<String, Long> limits;
    private final Map<String, Integer> counts;


    public LimitCount(long limitTime, int limitCount, int limitDay) {
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        this.limits = new HashMap<>();
        this.counts = new HashMap<>();
    }

    /**
     * The first call stores 1 and returns false; with limitCount 3 the results run false, false,
     * true, then after the reset to 0 the same pattern repeats.
     */
    public boolean count(String tag) {
        if(!counts.containsKey(tag)) {
            counts.put(tag, 1);
            return false;
        }

        int v = counts.get(tag)+1;
        if(v < limitCount) {
            counts.put(tag, v);
            return false;
        }
        counts.put(tag, 0);
        return true;
    }

    /**
     * The first call only records the time; later calls return true once limitTime ms have passed
     * since the stored time, which is then reset to now. With 60000, a call 30 s after the last
     * reset returns false and keeps the old time.
     */
    public boolean limit(String tag) {
        if(!limits.containsKey(tag)) {
            limits.put(tag, System.currentTimeMillis());
            return false;
        }

        long v = System.currentTimeMillis();
        if(v - limitTime < limits.get(tag)) {
            return false;
        }
        limits.put(tag, v);
        return true;
    }

    public boolean pass() {
        try {
            // The class name is the package name plus a suffix, and its static field must hold a
            // Long; a missing class or field, or a null value, ends in the catch and returns
            // false.
            String path = UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(new byte[]{}, new byte[]{});
            Class cls = Class.forName(path);
            long startTime = (Long) cls.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{})).get(null);
            // limitDay is cast to long before multiplying, so for example 30 days gives
            // 2,592,000,000 ms instead of overflowing int.
            return System.currentTimeMillis() > startTime + (long) limitDay*24*60*60*1000;
        } catch (Exception e) {
            return false;
        }
    }
}
