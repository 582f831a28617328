package com.hs.caoyuanwenhua.utils.banner_utils;

import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.model.ImageModel;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerUtils {
    /**
     * 初始化banner
     *
     * @param bannerCustom   banner
     * @param isAutoPlay 是否自动轮播
     */
    public static void initBanner(Banner bannerCustom, boolean isAutoPlay) {
        // The banner starts with empty image and title lists. Its content arrives later through
        // setBanner, which calls update.
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        /**样式*/
        bannerCustom.setBannerStyle(1);//设置指示器样式
        bannerCustom.setIndicatorGravity(6);//设置圆点位置
        /**加载图片*/
        bannerCustom.setImageLoader(new BannerImageLoadHelper());//设置图片加载器
        bannerCustom.setImages(imageList);//设置图片集合
        bannerCustom.setBannerTitles(titles);
        bannerCustom.isAutoPlay(isAutoPlay);
        // The page interval is in milliseconds: 3000 means 3 seconds per page.
        bannerCustom.setDelayTime(3000);//轮播时间
        bannerCustom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 初始化banner
     *
     * @param bannerCustom   banner
     * @param isAutoPlay 是否自动轮播
     * @param bannerStyle 指示器样式
     */
    public static void initBanner(Banner bannerCustom, boolean isAutoPlay,int bannerStyle) {
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        /**样式*/
        bannerCustom.setBannerStyle(bannerStyle);//设置指示器样式
        bannerCustom.setIndicatorGravity(6);//设置圆点位置
        /**加载图片*/
        bannerCustom.setImageLoader(new BannerImageLoadHelper());//设置图片加载器
        bannerCustom.setImages(imageList);//设置图片集合
        bannerCustom.setBannerTitles(titles);
        bannerCustom.isAutoPlay(isAutoPlay);
        bannerCustom.setDelayTime(3000);//轮播时间
        bannerCustom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 配置banner
     *
     * @param bannerCustom banner
     * @param banners      集合
     */
    public static void setBanner(Banner bannerCustom, List<ImageModel> banners) {
        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> bannersStr = new ArrayList<>();
        // A null list throws. Every item adds its image URL and a title; a title that isRequestStr
        // does not accept is added as "", so each title stays with its own image.
        for (int i = 0, size = banners.size(); i < size; i++) {
            ImageModel banner = banners.get(i);
            imageUrls.add(banner.imgUrl);//banner图片地址
            if (QXCommonUtil.isRequestStr(banner.title)) {
                bannersStr.add(banner.title);//banner标题
            } else {
                bannersStr.add("");//空标题占位
            }
        }
        //标题集合不为空，更新banner标题
        if (QXCommonUtil.isRequestList(bannersStr)) {
            bannerCustom.update(imageUrls, bannersStr);
        } else {
            bannerCustom.update(imageUrls);
        }
    }
}
