/*
 * Pairs an area code with the title shown for it in the area filter.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 地区筛选条件 (visitHeritage/getSelectCondition -> data.list) */
public class ConditionAreaItemBean {

    public String code;
    public String title;
}
