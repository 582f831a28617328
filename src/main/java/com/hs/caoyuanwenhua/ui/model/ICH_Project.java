package com.hs.caoyuanwenhua.ui.model;

/** 非遗项目 (no member is used) */
public class ICH_Project {
}
