/*
 * Validates form input in two layers. The is* methods test a raw String against a length range or
 * a precompiled pattern. The check* methods read a TextView or EditText, show a short message
 * through BaseActivity.showShort when the text is empty or (all except checkUserName) fails its
 * is* test, and return whether it passed. The empty test always runs first, so a blank field gets
 * the "please enter" message rather than the format-error one. The is* methods call length() or a
 * matcher directly, so they throw on null.
 */
package com.hs.caoyuanwenhua.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;

import java.util.regex.Pattern;

public class VerificationUtils {
    /*手机号码*/
    private static Pattern p_phone = Pattern.compile("^1[3-9][0-9]\\d{8}$");
    /*用户名*/
    private static Pattern p_user = Pattern.compile("^[a-zA-Z0-9_-]{4,40}$");
    /*密码*/
    private static Pattern p_password = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");
    /*身份证号码*/
    private static Pattern p_cardNumber = Pattern.compile("^[1-9][0-9]{5}(19|20)[0-9]{2}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|31)|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|[1-2][0-9]))[0-9]{3}([0-9]|x|X)$");

    /*
    手机号码
     */
    public static boolean isMoblePhone(String str) {
        // Matches exactly 11 digits: a 1, then 3-9, then nine more digits. "13812345678" passes,
        // while "12812345678" and "1381234567" fail.
        return p_phone.matcher(str).matches();
    }

    /**
     * 检查手机号码是否有效
     */
    public static boolean checkMoblePhone(BaseActivity context, TextView tv) {
        if (TextUtils.isEmpty(tv.getText().toString())) {
            context.showShort(R.string.please_edit_phone_number);
            return false;
        }

        if (isMoblePhone(tv.getText().toString())) {
            return true;
        } else {
            context.showShort(R.string.please_phone_format_error);
            return false;
        }
    }

    /*
     * 证件号码
     */
    public static boolean iscardNumber(String str) {
        // Matches an 18-character ID shape: six digits not starting with 0, then a 19xx or 20xx
        // year, then a month with a day valid for it (February allows 01-29 in every year), then
        // three digits and a final digit or x/X.
        return p_cardNumber.matcher(str).matches();
    }

    /*
     * email格式
     */
    public static boolean isEmail(String str) {
        return str.matches("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
    }

    /*
     * 验证邮箱格式
     */
    public static boolean checkEmail(BaseActivity context, EditText et) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort(R.string.edit_email_empty);
            return false;
        }
        if (isEmail(et.getText().toString())) {
            return true;
        } else {
            context.showShort(R.string.email_format_error);
            return false;
        }
    }

    /*
   证件号码
    */
    public static boolean checkcardNumber(BaseActivity context, EditText et) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort(R.string.please_edit_person_code_number);
            return false;
        }
        if (iscardNumber(et.getText().toString())) {
            return true;
        } else {
            context.showShort(R.string.please_person_code_format_error);
            return false;
        }
    }

    /*
    用户名长度只能在6-15位
     */
    public static boolean isUserLength(String str) {
        // This 6-15 range differs from the 4-40 length that p_user allows in isUserName.
        return str.length() >= 6 && str.length() <= 15;
    }

    public static boolean isUserName(String str) {
        return p_user.matcher(str).matches();
    }

    /*
    密码
     */
    public static boolean isPassword(String str) {
        // The length test repeats the pattern's 6-20 bound. The two lookaheads reject strings with
        // no letter or no digit, so "abc123" passes while "abcdef" and "123456" fail; symbols may
        // appear alongside letters and digits.
        if (str.length() < 6 || str.length() > 20) {
            return false;
        }
        return p_password.matcher(str).matches();
    }

    /*
       用户名
     */
    public static boolean checkUserName(BaseActivity context, EditText et) {
        // Only emptiness is checked here; neither isUserName nor isUserLength is called.
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort("账号不能为空");
            return false;
        }
        return true;
    }

    /*
    密码
     */
    public static boolean checkPassword(BaseActivity context, EditText et) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort("密码不能为空");
            return false;
        }
        if (isPassword(et.getText().toString())) {
            return true;
        } else {
            context.showShort("密码必须为6-20位字母和数字的组合");
            return false;
        }
    }

    /*
   昵称计数
    */
    public static boolean isNickName(String str) {
        // length() counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as two.
        return str.length() >= 2 && str.length() <= 50;
    }

    /*
   昵称
    */
    public static boolean checkeNickName(BaseActivity context, EditText et) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort("昵称不能为空");
            return false;
        }
        if (isNickName(et.getText().toString())) {
            return true;
        } else {
            context.showShort("昵称必须在2位到50位间");
            return false;
        }
    }

    /*
   真实姓名长度
    */
    public static boolean isRealName(String str) {
        return str.length() >= 2 && str.length() <= 30;
    }

    /*
   真实姓名
    */
    public static boolean checkeRealName(BaseActivity context, EditText et) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            context.showShort("真实姓名不能为空");
            return false;
        }
        if (isRealName(et.getText().toString())) {
            return true;
        } else {
            context.showShort("真实姓名必须在2位到30位间");
            return false;
        }
    }

    public static boolean isAddress(String address) {
        // An empty address fails, as does one longer than 200 code units.
        return address.length() > 0 && address.length() <= 200;//要求1~200
    }
}
