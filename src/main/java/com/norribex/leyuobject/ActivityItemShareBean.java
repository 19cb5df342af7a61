/*
 * Data holder for one shareable activity item: title, description, link and id, each stored and
 * returned unchanged by its getter and setter.
 */
package com.norribex.leyuobject;

public class ActivityItemShareBean {
    private String title;

    private String item_description;
    private String activity_item_url;
    private String activity_item_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getActivity_item_url() {
        return activity_item_url;
    }

    public void setActivity_item_url(String activity_item_url) {
        this.activity_item_url = activity_item_url;
    }

    public String getActivity_item_id() {
        return activity_item_id;
    }

    public void setActivity_item_id(String activity_item_id) {
        this.activity_item_id = activity_item_id;
    }

    /**
     * The printed label is ActivityShareBean, not this class's name, so a log search by class name
     * will not match it.
     */
    @Override
    public String toString() {
        return "ActivityShareBean [title=" + title + ", item_description=" + item_description + ", activity_item_url="
                + activity_item_url + ", activity_item_id=" + activity_item_id + "]";
    }

}
