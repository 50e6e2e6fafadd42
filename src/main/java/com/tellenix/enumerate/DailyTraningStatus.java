/*
 * Daily training progress, from not started to submitted successfully.
 */
package com.tellenix.enumerate;

/**
 * 每日训练的状态
 */
public enum DailyTraningStatus {
    NoStart,
    Doing,
    FinishNotSubmit,
    FinishSubmitSuccess
}
