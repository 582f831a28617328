/*
 * Holds one flicker explore detail, with its images in imgList and a video in videoData. Identity
 * depends only on detailId.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;
import java.util.Objects;

/** 非遗寻访 (随手拍) 详情 (flickerExplore/getDetail -> data.flickerDetail) */
public class PhotoImgDetail {

    public String detailId;
    public String favourType;
    public String userName;
    public String headPhoto;
    /** HTML */
    public String content;
    /** 数字 */
    public String praiseNum;
    public List<ImageModel> imgList;
    public VideoDetail videoData;

    /**
     * Two details are equal when their detailId values are equal, including when both are null.
     * hashCode uses the same field, so equal objects get equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoImgDetail && Objects.equals(detailId, ((PhotoImgDetail) o).detailId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(detailId);
    }
}
