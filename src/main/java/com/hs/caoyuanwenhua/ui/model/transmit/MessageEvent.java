/*
 * EventBus payload that carries either a numeric id or a text message.
 */
package com.hs.caoyuanwenhua.ui.model.transmit;

public class MessageEvent {

    /**
     * 单位id
     */
    public int id;

    /**
     * 实体数据
     */
    public String msg;

    /**
     * Each constructor sets only its own field, so the other stays 0 or null.
     */
    public MessageEvent(String msg) {
        this.msg = msg;
    }
    public MessageEvent(int id) {
        this.id = id;
    }
}
