/*
 * Option letters A to E; ordinals 0 to 4 follow declaration order.
 */
package com.tellenix.enumerate;

/**
 * 选项字母（题库选项 AnswerA..AnswerE）
 */
public enum Alphabet {
    A, B, C, D, E
}
