package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * goldAmount stays 0 when never set, so 0 cannot be told apart from a missing value.
 */
public class RewardAmountConfig {

    @a_2
    @c_2(value = "goldAmount")
    private int goldAmount;

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }
}
