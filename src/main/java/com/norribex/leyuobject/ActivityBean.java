/*
 * Data holder for one activity record, with getters and setters that store and return values
 * unchanged. Extending LitePal's DataSupport lets instances be saved and queried as table rows,
 * and Serializable lets an instance be written out whole.
 */
package com.norribex.leyuobject;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ActivityBean extends DataSupport implements Serializable {
    /**
     * Fixed at 1, so serialized forms count as compatible across builds; change it if the fields
     * change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;
    private String activity_id;
    private int count;
    private String pic1;
    /**
     * A long with no unit set here, so code comparing it must agree on the unit.
     */
    private long endtime;
    /**
     * isEnd and isaward are ints, not booleans, and no code here limits their values.
     */
    private int isEnd;
    private int isaward;
    private long id;
    private String publish_request;

    public String getPublish_request() {
        return publish_request;
    }

    public void setPublish_request(String publish_request) {
        this.publish_request = publish_request;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsaward() {
        return isaward;
    }

    public void setIsaward(int isaward) {
        this.isaward = isaward;
    }

}
