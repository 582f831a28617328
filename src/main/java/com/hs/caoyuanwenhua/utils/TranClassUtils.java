/*
 * Chooses which detail Activity class to open for a content item, from its model key and, for two
 * of the models, a video flag. The key is compared with the static string fields in a fixed order.
 * Any key that matches none of them, including null, falls through to the project detail screen.
 */
package com.hs.caoyuanwenhua.utils;

import com.hs.caoyuanwenhua.ui.view.activity.AppProjectDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.CampaignDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ExhibitionDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.FoodDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MuseumDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.PhotoImgDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerScrollSwitchActivity;
import com.hs.caoyuanwenhua.ui.view.activity.VideoVisitActivity;

public class TranClassUtils {
    /**
     * The fields are plain static, not final, and most are package-private. MODEL_PROJECT_JP,
     * MODEL_FYZX and MODEL_INHERITORS_CLASSIC are never tested below, so those keys reach the
     * default branch.
     */
    static String MODEL_ACTIVITY = "MODEL_ACTIVITY";//文化活动
    static String MODEL_VISIT_HERITAGE = "MODEL_VISIT_HERITAGE";//参观非遗
    static String MODEL_INHERITORS_EXPLORE = "MODEL_INHERITORS_EXPLORE";//非遗寻访
    static String MODEL_TONGUE_TIP = "MODEL_TONGUE_TIP";//舌尖非遗
    static String MODEL_PROJECT_JP = "MODEL_PROJECT_JP";//项目精品
    static String MODEL_EXHIBITIONHALL = "MODEL_EXHIBITIONHALL";//展厅展览
    static String MODEL_FYZX = "MODEL_FYZX";//非遗资讯
    public static String MODEL_TRAINING_SCHOOL = "MODEL_TRAINING_SCHOOL";//培训学校
    static String MODEL_INHERITORS_CLASSIC = "MODEL_INHERITORS_CLASSIC";//传承人经典

    public static Class tranClassActiy(String model, String isVideo){
        Class itentClass = null;
        // equals is called on the constant rather than on model, so a null model never throws and
        // simply ends in the default branch.
        if(MODEL_ACTIVITY.equals(model)){
            //文化活动
            itentClass = CampaignDetailActivity.class;
        }else if(MODEL_VISIT_HERITAGE.equals(model)){
            //参观非遗
            itentClass = MuseumDetailActivity.class;
        }else if(MODEL_TONGUE_TIP.equals(model)) {
            //舌尖非遗
            itentClass = FoodDetailActivity.class;
        }else if(MODEL_TRAINING_SCHOOL.equals(model)) {
            //培训学校
            itentClass = MuseumDetailActivity.class;
        }else if(MODEL_INHERITORS_EXPLORE.equals(model)){
            //非遗寻访 1 视频  其他 图片文章
            if("1".equals(isVideo)){
                // Only the exact string "1" picks the video screen; null, "0" or "true" all select
                // the article screen.
                itentClass = RecordingPlayerScrollSwitchActivity.class;
            }else{
                itentClass = PhotoImgDetailActivity.class;
            }
        }else if(MODEL_EXHIBITIONHALL.equals(model)) {
            //展厅展览 1 视频  其他 图文
            if("1".equals(isVideo)){
                itentClass = VideoVisitActivity.class;
            }else{
                itentClass = ExhibitionDetailActivity.class;
            }
        }else{
            //项目精品、非遗资讯等
            itentClass = AppProjectDetailActivity.class;
        }
        // Every branch assigns a class, so the result is never null; MODEL_VISIT_HERITAGE and
        // MODEL_TRAINING_SCHOOL both resolve to MuseumDetailActivity.
        return itentClass;
    }
}
