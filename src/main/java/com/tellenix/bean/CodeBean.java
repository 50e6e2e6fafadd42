/*
 * Holds only a code, kept as a String unlike the int code in Code.
 */
package com.tellenix.bean;

/**
 * 只含返回码（字符串）的响应
 */
public class CodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
