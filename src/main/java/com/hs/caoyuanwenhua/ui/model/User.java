/*
 * Holds one app user's profile as public string fields that callers set and read directly, with no
 * accessors. The sex and inheritor flags are kept as "0"/"1" strings, and sex is compared against
 * the MAN and WOMAN constants.
 */
package com.hs.caoyuanwenhua.ui.model;

/**
 * App用户的信息
 *
 */

public class User {

	/** 用户男 **/
	public static final String MAN = "0";
	/** 用户女 **/
	public static final String WOMAN = "1";

	/** 0.用户id */
	public String userId;
	/** 1.登录账号 */
	public String loginName;
	/** 2.token 时间 */
	public String tokenTime;
	/** 3.手机号 */
	public String mobile;
	/** 4.账号名字 */
	public String userName;
	/** 5.用户 token */
	public String accessToken;
	/** 6.邮箱 */
	public String email;
	/** 7.用户头像图片 */
	public String headPhoto;
	/** 8.QQ */
	public String qq;
	/** 9.生日 */
	public String birthDay;
	/** 10.微信号 */
	public String wechat;
	/** 11.昵称 */
	public String nickName;
	/** 12.身份证号码 */
	public String idCard;
	/** 13.性别 0. 男 1.女 */
	public String sex;
	/** 14. isInheritor 0. 否 1.是 */
	public String isInheritor;

	/** 15. 微信号  */
	public String wx;

	/**
	 * Builds a JSON-like text with single-quoted values. Null fields print as 'null', and the
	 * access token appears alongside the other fields.
	 */
	@Override
	public String toString() {
		return "{" +
				"userId:'" + userId + '\'' +
				", loginName:'" + loginName + '\'' +
				", tokenTime:'" + tokenTime + '\'' +
				", mobile:'" + mobile + '\'' +
				", userName:'" + userName + '\'' +
				", accessToken:'" + accessToken + '\'' +
				", email:'" + email + '\'' +
				", headPhoto:'" + headPhoto + '\'' +
				", qq:'" + qq + '\'' +
				", birthDay:'" + birthDay + '\'' +
				", nickName:'" + nickName + '\'' +
				", idCard:'" + idCard + '\'' +
				", sex:'" + sex + '\'' +
				", wechat:'" + wechat + '\'' +
				", isInheritor:'" + isInheritor + '\'' +
				", qq:'" + qq + '\'' +
				", wx:'" + wx + '\'' +
				'}';
	}
}
