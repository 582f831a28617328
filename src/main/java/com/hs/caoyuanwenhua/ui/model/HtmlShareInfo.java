/*
 * Wraps the share data a web page sends inside a nested data object. Callers read it through
 * getData and then the DataBean getters.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 网页 (MyJSPhone.testWithParam) 传来的分享信息 */
public class HtmlShareInfo {

    /**
     * Has no setter, so getData returns null until something fills this field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the title, content, icon and url of the share, each with a plain getter and setter.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
