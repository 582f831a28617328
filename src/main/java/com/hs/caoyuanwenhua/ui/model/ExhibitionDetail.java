/*
 * Holds one exhibition detail: title, author, prize, HTML content and the pictures as ImageModel
 * items.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 展厅展览 详情 (exhibitionHall/getDetail -> data.detailData) */
public class ExhibitionDetail {

    public String title;
    public String author;
    public String prize;
    /** HTML */
    public String content;
    public List<ImageModel> pictureList;
}
