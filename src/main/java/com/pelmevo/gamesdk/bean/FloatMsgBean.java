/*
 * Carries five int counters as a Serializable object: unread work orders, unread messages and
 * three card or point tallies. Each field has one getter and one setter with no checks, so
 * negative or stale values pass through unchanged, and all read 0 until set.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;

public class FloatMsgBean implements Serializable {

    private int complain_num;//未读工单数
    private int day_car_num;//每天获得点数
    private int msg_num;//未读消息
    private int single_card_num;//今天获得点数
    /**
     * The cumulative total is set on its own; nothing here adds the daily or today counts into it.
     */
    private int sum_card_num;//累积卡数

    public int getComplain_num() {
        return complain_num;
    }

    public int getDay_car_num() {
        return day_car_num;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public int getSingle_card_num() {
        return single_card_num;
    }

    public int getSum_card_num() {
        return sum_card_num;
    }

    public void setComplain_num(int complain_num) {
        this.complain_num = complain_num;
    }

    public void setDay_car_num(int day_car_num) {
        this.day_car_num = day_car_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public void setSingle_card_num(int single_card_num) {
        this.single_card_num = single_card_num;
    }

    public void setSum_card_num(int sum_card_num) {
        this.sum_card_num = sum_card_num;
    }
}
