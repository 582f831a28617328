/*
 * Holds a paged list response: totalPage and separate lists for activities, flicker items,
 * training schools and heritage visits. The fields are private, with plain getters and setters,
 * and any list that is never set stays null.
 */
package com.hs.caoyuanwenhua.ui.model;

import java.util.List;

/** 分页列表 data: totalPage + 各模块的列表 */
public class PageListModel {

    /**
     * The total page count. It stays 0 if never set, which a caller comparing pages should allow
     * for.
     */
    private int totalPage;
    private List<Campaign> activityList;
    private List<Live> flickerExploreList;
    /**
     * Training schools and heritage visits both use Museum rows.
     */
    private List<Museum> trainingSchoolList;
    private List<Museum> visitHeritageList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Campaign> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Campaign> activityList) {
        this.activityList = activityList;
    }

    public List<Live> getFlickerExploreList() {
        return flickerExploreList;
    }

    public void setFlickerExploreList(List<Live> flickerExploreList) {
        this.flickerExploreList = flickerExploreList;
    }

    public List<Museum> getTrainingSchoolList() {
        return trainingSchoolList;
    }

    public void setTrainingSchoolList(List<Museum> trainingSchoolList) {
        this.trainingSchoolList = trainingSchoolList;
    }

    public List<Museum> getVisitHeritageList() {
        return visitHeritageList;
    }

    public void setVisitHeritageList(List<Museum> visitHeritageList) {
        this.visitHeritageList = visitHeritageList;
    }
}
