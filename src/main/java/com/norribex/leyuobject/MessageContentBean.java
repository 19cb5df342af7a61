/*
 * Data holder for a message's content: a moment bean, sender and receiver beans, and an int
 * result.
 */
package com.norribex.leyuobject;

public class MessageContentBean {
    private MessageMomentBean content;
    private MessageSenderBean sender;
    private MessageSenderBean receiver;
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public MessageMomentBean getContent() {
        return content;
    }

    /**
     * The setter for content is named setMomentContent, so under JavaBeans naming it and
     * getContent form two separate properties.
     */
    public void setMomentContent(MessageMomentBean content) {
        this.content = content;
    }

    public MessageSenderBean getReceiver() {
        return receiver;
    }

    public void setReceiver(MessageSenderBean receiver) {
        this.receiver = receiver;
    }

    public MessageSenderBean getSender() {
        return sender;
    }

    public void setSender(MessageSenderBean sender) {
        this.sender = sender;
    }

}
