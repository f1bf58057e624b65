/*
 * Holds the parts of a template push: touser, template_id, url, an int scene, a title and a map of
 * template data. No field is checked, and a bean that was never filled has null strings, scene 0
 * and a null map.
 */
package com.evdanix.ai_class.entity;

public class PushTemplate {

    private String touser;
    private String template_id;
    private String url;
    private int scene;
    private String title;
    /**
     * getData hands back the very map passed to setData, not a copy, so a change made through
     * either reference shows in both.
     */
    private java.util.Map<String,Object> data;

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Map<String,Object> getData() {
        return data;
    }

    public void setData(java.util.Map<String,Object> data) {
        this.data = data;
    }

}
