package com.tellenix.push;

import com.umeng.message.UmengMessageHandler;

/**
 * 推送消息按推送SDK的默认方式处理
 */
public class PushMessageHandler extends UmengMessageHandler {
}
