/*
 * Message record persisted through LitePal's DataSupport. @Column(ignore = true) keeps the parsed
 * content object message_data out of the table, so only the message_content string is stored.
 * After a load from the database, message_data stays null until it is set. Messages order by
 * created_time, newest first.
 */
package com.norribex.leyuobject;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class MessageBean extends DataSupport implements Comparable<MessageBean> {

    private long created_time;

    private int message_type;

    private int message_subtype;

    private String message_id;

    private int priority;
    // 消息内容
    @Column(ignore = true)
    private MessageContentBean message_data;
    /**
     * The stored form of the content; nothing in this class converts between it and message_data,
     * so code that sets one has to keep the other in step.
     */
    private String message_content;
    private String user_id;
    private String tag_id;
    /**
     * The row id field used by LitePal for this record.
     */
    private long id;

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getMessage_subtype() {
        return message_subtype;
    }

    public void setMessage_subtype(int message_subtype) {
        this.message_subtype = message_subtype;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public MessageContentBean getMessage_data() {
        return message_data;
    }

    public void setMessage_data(MessageContentBean message_data) {
        this.message_data = message_data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    @Override
    public int compareTo(MessageBean another) {
        // Returns -1 when this message is newer, so sorting puts the largest created_time first.
        // For example, 200 against 100 gives -1, placing 200 first. Equal times give 0, so a
        // stable sort such as Collections.sort keeps their input order.
        return created_time > another.created_time ? -1 : created_time < another.created_time ? 1

                : 0;
    }

}
