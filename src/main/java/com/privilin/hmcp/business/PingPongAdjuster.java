/*
 * Chooses the ping-pong interval from the play's use time. A ';'-separated list of
 * "minUseTime,intervalSeconds" rules is parsed once, invalid entries are dropped, and the rest are
 * sorted by descending minUseTime. getInterval then returns, in milliseconds, the interval of the
 * highest threshold the use time has reached. The adjuster counts as enabled only if at least one
 * rule survived parsing.
 */
package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.privilin.hmcp.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class PingPongAdjuster {

    /**一次ping pong有效间隔的默认时间*/
    private static final int DEFAULT_INTERVAL = 60;
    private static final int MIN_INTERVAL = 5;

    ArrayList<IntervalRule> intervalRules = new ArrayList<IntervalRule>();

    private boolean enabled = false;

    public PingPongAdjuster(String rulesString){
        enabled = parseRules(rulesString);
    }

    public boolean isEnabled(){

        return enabled;
    }

    /**
     * 本次使用时间的ping pong的间隔时间 单位毫秒；使用时间为负数时直接返回 MIN_INTERVAL 秒
     * */
    public int getInterval(long playUseTime){

        int interval;

        if (playUseTime < 0){
            interval = MIN_INTERVAL;
            return interval*1000;
        }
        interval = DEFAULT_INTERVAL;
        // Because rules are sorted high to low, the first match is the largest threshold reached.
        // Example with "0,10;30,20": use time 16 matches only 0 and gives 10000, 36 matches 30
        // first and gives 20000; when no rule matches, 60000 is returned.
        for (int i=0; i<intervalRules.size(); i++){
            if (playUseTime >= intervalRules.get(i).minUseTime){
                interval = intervalRules.get(i).intervalSeconds;
                break;
            }
        }
        return interval*1000;
    }

    /**
     *  rules are "minUseTime,intervalSeconds" pairs separated by ';'
     * */
    private boolean parseRules(String rulesString){

        if (!TextUtils.isEmpty(rulesString)){
            String[] rules = rulesString.split(";");
            IntervalRule aRule;
            for (int i=0; i<rules.length; i++){
                aRule = new IntervalRule(rules[i]);
                if (aRule.isValid()){
                    intervalRules.add(aRule);
                }
            }
            // The descending order set by compareTo is what lets getInterval stop at the first
            // matching rule.
            Collections.sort(intervalRules);
        }

        return intervalRules.size() > 0;
    }


    public static void runTests(){
        // 测试用例
        PingPongAdjuster adjuster = new PingPongAdjuster("");
        int interval = adjuster.getInterval(-1000);
        Logger.info("test", " useTime 6  interval ："+interval);
        interval = adjuster.getInterval(6);
        Logger.info("test", " useTime 6  interval ："+interval);
        interval = adjuster.getInterval(16);
        Logger.info("test", " useTime 16  interval ："+interval);
        interval = adjuster.getInterval(26);
        Logger.info("test", " useTime 26  interval ："+interval);
        interval = adjuster.getInterval(36);
        Logger.info("test", " useTime 36  interval ："+interval);
        interval = adjuster.getInterval(1000);
        Logger.info("test", " useTime 6  interval ："+interval);
    }

    class IntervalRule implements Comparable{
        private int minUseTime = -1;	// 使用时间的最小值
        private int intervalSeconds = -1;	// 本次使用时间的ping pong的间隔时间

        public IntervalRule(String rule){
            if (!TextUtils.isEmpty(rule)){
                String[] args = rule.split(",");
                // Fewer than two fields, or a number that fails to parse, leaves a field at -1,
                // which isValid rejects; fields past the second are ignored.
                if (args != null && args.length > 1){
                    try{
                        minUseTime = Integer.parseInt(args[0]);
                        intervalSeconds = Integer.parseInt(args[1]);
                    }catch (Exception e){
                        Logger.error("IntervalUtils", e.toString());
                    }
                }
            }
        }

        public boolean isValid(){
            return minUseTime >= 0 && intervalSeconds >= MIN_INTERVAL;
        }


        /**
         * 从大到小排序
         * */
        @Override
        public int compareTo(Object another) {
            if (another instanceof IntervalRule){
                return ((IntervalRule)another).minUseTime - this.minUseTime;
            }
            return 0;
        }


    }

}
