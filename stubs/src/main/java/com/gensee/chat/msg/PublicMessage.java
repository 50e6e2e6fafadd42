// Stand-in for the live-class SDK's public chat message (com.gensee.chat.msg.PublicMessage).
package com.gensee.chat.msg;

public class PublicMessage extends AbsChatMessage {
}
