/*
 * Carries the three agreement texts, each an HTML string, as public fields.
 */
package com.hs.caoyuanwenhua.ui.model;

/** 注册协议、用户协议、隐私政策 (HTML) */
public class Agreement {

    public String registerAgreement;
    public String userAgreement;
    public String privacyAgreement;
}
