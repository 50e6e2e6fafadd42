/*
 * Reward tiers for daily training; each tier pairs a stage number with the score needed to reach
 * it.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 每日训练的奖励档位：第几档需要的分数
 */
public class TestPaperBean {
    private List<PrizesBean> prizes;

    public List<PrizesBean> getPrizes() {
        return prizes;
    }

    public static class PrizesBean {
        private int stage;
        private int require;

        public int getStage() {
            return stage;
        }

        public int getRequire() {
            return require;
        }
    }
}
