/*
 * Serializable data holder for one response: a page URL, information and note strings, and the
 * data_success, chunyu_server and problem flags. The getters and setters store and return values
 * unchanged.
 */
package com.norribex.leyuobject;

import java.io.Serializable;

public class DoctorBean implements Serializable {
    /**
     * Fixed at 1, so serialized forms count as compatible across builds until it is changed.
     */
    private static final long serialVersionUID = 1L;
    private String html5_url;

    private String information;
    private boolean data_success;
    private boolean chunyu_server;
    private String note;
    private boolean problem;

    public String getHtml5_url() {
        return html5_url;
    }

    public void setHtml5_url(String html5_url) {
        this.html5_url = html5_url;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String informtion) {
        this.information = informtion;
    }

    public boolean isData_success() {
        return data_success;
    }

    public void setData_success(boolean data_success) {
        this.data_success = data_success;
    }

    public boolean isChunyu_server() {
        return chunyu_server;
    }

    public void setChunyu_server(boolean chunyu_server) {
        this.chunyu_server = chunyu_server;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isProblem() {
        return problem;
    }

    public void setProblem(boolean problem) {
        this.problem = problem;
    }

    /**
     * Leaves out problem, so that flag does not show when the bean is printed.
     */
    @Override
    public String toString() {
        return "DoctorBean [html5_url=" + html5_url + ", information=" + information + ", data_success=" + data_success
                + ", chunyu_server=" + chunyu_server + ", note=" + note + "]";
    }

}
