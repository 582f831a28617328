/*
 * The profile screen. initData fetches the user from "personal/getUserInfo", fills the rows,
 * refreshes LoginUserInfo and sends a local "app.qx.login" broadcast. Tapping a text row opens
 * MyDataEditInfoActivity with a type code and the row's text. onActivityResult writes the returned
 * text back into that row, so the TextViews themselves hold the pending edits. The avatar picker
 * stores a cropped image path in imgPath, and the date row opens a DatePickerDialog. Save
 * validates the rows, builds a User from them, uploads it with the optional image while showing
 * progress, and on success updates local login info, broadcasts and finishes.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.User;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.DateUtils;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.VerificationUtils;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.network.ShapeLoadingBar;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.picture.PictureSelector;
import com.picture.config.PictureMimeType;
import com.picture.entity.LocalMedia;
import com.picture.listener.OnResultCallbackListener;
import com.picture.tools.GlideEngine;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Describe 个人资料页面
 */
@ContentView(R.layout.activity_my_data_info)
public class MyDataInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Both this view and the save button are routed through onClick by id.
     */
    @ViewInject(R.id.activity_mydata_info_back)
    private TextView back;//返回键

    @ViewInject(R.id.activity_mydata_info_rl_icon)
    private RelativeLayout rl_icon;
    @ViewInject(R.id.activity_mydata_info_rl_cardnumber)
    private RelativeLayout rl_cardnumber;
    @ViewInject(R.id.activity_mydata_info_rl_date)
    private RelativeLayout rl_date;
    @ViewInject(R.id.activity_mydata_info_rl_nickname)
    private RelativeLayout rl_nickName;
    @ViewInject(R.id.activity_mydata_info_rl_realname)
    private RelativeLayout rl_realName;
    @ViewInject(R.id.activity_mydata_info_rl_phone)
    private RelativeLayout rl_phone;
    @ViewInject(R.id.activity_mydata_info_rl_workplace)
    private RelativeLayout rl_workplace;
    @ViewInject(R.id.activity_mydata_info_rl_email)
    private RelativeLayout rl_email;
    @ViewInject(R.id.activity_mydata_info_rb_man)
    private RadioButton rb_man;
    @ViewInject(R.id.activity_mydata_info_rb_woman)
    private RadioButton rb_woman;
    @ViewInject(R.id.activity_mydata_info_rg_sex)
    private RadioGroup radioGroup;
    @ViewInject(R.id.activity_mydata_info_icon_iv)
    private ImageView iv_icon;
    @ViewInject(R.id.activity_mydata_info_save)
    private Button save;
    @ViewInject(R.id.activity_mydata_info_tv_nickname)
    private TextView tv_nickName;
    /**
     * The QQ and WeChat rows are filled from the loaded user, but they have no click handler and
     * are not sent on save.
     */
    @ViewInject(R.id.activity_mydata_info_tv_qq)
    private TextView tv_qq;
    @ViewInject(R.id.activity_mydata_info_tv_realname)
    private TextView tv_realName;
    @ViewInject(R.id.activity_mydata_info_tv_date)
    private TextView tv_date;
    @ViewInject(R.id.activity_mydata_info_tv_workplace)
    private TextView tv_workplace;
    @ViewInject(R.id.activity_mydata_info_tv_wx)
    private TextView tv_wx;
    @ViewInject(R.id.activity_mydata_info_tv_cardnumber)
    private TextView tv_cardnumber;
    @ViewInject(R.id.activity_mydata_info_tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.activity_mydata_info_tv_email)
    private TextView tv_email;

    /**
     * Shows the login name from the loaded user; it is display-only and not part of the saved
     * User.
     */
    @ViewInject(R.id.activity_mydata_info_tv_username)private TextView tv_userName;

    // 图片选择
    private final int REQUEST_CODE = 1;
    /**
     * Handed back to the picker as selectionData, so the last pick is preselected; replaced on
     * every picker result, even an empty one.
     */
    private List<LocalMedia> selectedImageResult;
    /**
     * The cropped path of the first picked image. When non-empty, saveMyIofoData uploads it as the
     * only file.
     */
    private String imgPath;

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_icon.setOnClickListener(this);
        rl_cardnumber.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_nickName.setOnClickListener(this);
        rl_realName.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_workplace.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        save.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {
        // Captured once at load and used as the picker's starting date while the birthday row is
        // empty.
        today = Calendar.getInstance(); //日期加载

        getMyIofoData();
    }

    @Override
    public void onClick(View v) {
        // Built on every click but only started by the edit-row cases, each of which adds its own
        // type code and current text.
        Intent intent = new Intent(this, MyDataEditInfoActivity.class);
        switch (v.getId()) {
            case R.id.activity_mydata_info_back:
                finish();
                break;
            case R.id.activity_mydata_info_rl_icon://图标处理
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//  全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项  影响到加载速度
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(1)// 单选
                        .isCamera(true)// 是否显示拍照按钮
                        .imageFormat(PictureMimeType.ofPNG())// 拍照保存图片格式后缀,默认jpeg
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .isEnableCrop(true)// 是否裁剪
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .selectionData(selectedImageResult)// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                selectedImageResult = result;
                                // A null or empty result keeps the earlier imgPath and avatar.
                                // getCutPath is read because cropping is enabled, so the uploaded
                                // file is the 1:1 crop.
                                if (null != result && result.size() > 0) {
                                    imgPath = result.get(0).getCutPath();
                                    GlideBaseUtils.glideHeadLoacl(context, imgPath, iv_icon, false, true, 0);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.activity_mydata_info_save:
                saveMyIofoData();
                break;
            case R.id.activity_mydata_info_rl_nickname:
                intent.putExtra("fromType", MyDataEditInfoActivity.FROM_NICKNAME);
                intent.putExtra("editData", tv_nickName.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_phone:
                intent.putExtra("fromType", MyDataEditInfoActivity.PHONE);
                intent.putExtra("editData", tv_phone.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_realname:
                intent.putExtra("fromType", MyDataEditInfoActivity.FROM_NAME);
                intent.putExtra("editData", tv_realName.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_workplace:
                intent.putExtra("fromType", MyDataEditInfoActivity.WORKPLACE);
                intent.putExtra("editData", tv_workplace.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_cardnumber:
                intent.putExtra("fromType", MyDataEditInfoActivity.CARDNUMBER);
                intent.putExtra("editData", tv_cardnumber.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_email:
                intent.putExtra("fromType", MyDataEditInfoActivity.EMAIL);
                intent.putExtra("editData", tv_email.getText().toString());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_mydata_info_rl_date:
                // With no birthday shown, the picker opens on today. Otherwise the shown text is
                // parsed back by DateUtils.stringToCalendar and used as the start. Both branches
                // format the chosen date the same way.
                if (TextUtils.isEmpty(tv_date.getText().toString())) {
                    new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The month from DatePickerDialog is zero-based, like Calendar.MONTH,
                            // and is passed unchanged to DateUtils.getStringDate.
                            tv_date.setText(DateUtils.getStringDate(year, month, dayOfMonth));
                        }
                    }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    Calendar calendar = DateUtils.stringToCalendar(tv_date.getText().toString());
                    new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            tv_date.setText(DateUtils.getStringDate(year, month, dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a validated save in the editor returns RESULT_OK. Back in the editor gives a
        // cancelled result, which leaves the row unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String editData = data.getStringExtra("editData");
            // A missing extra defaults to FROM_NICKNAME and updates the nickname row.
            int fromType = data.getIntExtra("fromType", MyDataEditInfoActivity.FROM_NICKNAME);
            switch (fromType) {
                case MyDataEditInfoActivity.FROM_NICKNAME:
                    tv_nickName.setText(editData);
                    break;
                case MyDataEditInfoActivity.PHONE:
                    tv_phone.setText(editData);
                    break;
                case MyDataEditInfoActivity.FROM_NAME:
                    tv_realName.setText(editData);
                    break;
                case MyDataEditInfoActivity.WORKPLACE:
                    tv_workplace.setText(editData);
                    break;
                case MyDataEditInfoActivity.CARDNUMBER:
                    tv_cardnumber.setText(editData);
                    break;
                case MyDataEditInfoActivity.EMAIL:
                    tv_email.setText(editData);
                    break;
            }
        }
    }

    /**
     * Initialised in initData before any click can reach the date row.
     */
    private Calendar today;

    /**
     * Filled by getMyIofoData on a successful load. saveMyIofoData reads model.mobile when the
     * phone row shows a masked number.
     */
    User model ;//个人信息

    /**
     * @Describe 获取个人信息
     */
    private void getMyIofoData() {
        // Sends the inherited mapKeys; saveMyIofoData later puts the user JSON into the same map.
        AppHtlmUtils.showLoadGet(this,"personal/getUserInfo", mapKeys,  true, "", new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSucess, String responseStr) {
                // There are three outcomes. A transport failure shows service_error. A bad status
                // disables save and shows the server's message. A good status with data accepted
                // by isRequestStr fills the screen.
                if (isSucess) {
                    if (JsonUtil.isStatus(responseStr)) {
                        String data = JsonUtil.requestJSONfindName(responseStr, "data");
                        if (isRequestStr(data)) {
                            model=JsonUtil.requestJSONClazz(data, User.class);
                            // Local login info is replaced by the fresh server copy, then
                            // announced with a local broadcast under action "app.qx.login".
                            LoginUserInfo.updateUser(model);//更新本地登录信息.
                            Intent intent = new Intent("app.qx.login");
                            LocalBroadcastManager.getInstance(QXApplication.getContext()).sendBroadcast(intent);

                            if (!TextUtils.isEmpty(model.headPhoto)) {
                                GlideBaseUtils.glideHead(context, model.headPhoto, iv_icon, false, true, 0);
                            }
                            tv_userName.setText(setAttributeText(model.loginName));
                            tv_nickName.setText(setAttributeText(model.nickName));
                            tv_realName.setText(setAttributeText(model.userName));
                            // The phone is shown raw, not through setAttributeText. If the server
                            // sends a masked number containing "****", saveMyIofoData recognises
                            // it and substitutes model.mobile.
                            tv_phone.setText(model.mobile);
                            tv_cardnumber.setText(setAttributeText(model.idCard));
                            tv_email.setText(setAttributeText(model.email));
                            tv_qq.setText(setAttributeText(model.qq));
                            tv_wx.setText(setAttributeText(model.wx));
                            tv_date.setText(setAttributeText(model.birthDay));
                            // "0" checks the man button and any other non-empty value checks the
                            // woman button. An empty sex leaves both unchecked, which later keeps
                            // sex out of the saved User.
                            if (!TextUtils.isEmpty(model.sex)) {
                                if ("0".equals(model.sex)) {
                                    rb_man.setChecked(true);
                                } else {
                                    rb_woman.setChecked(true);
                                }
                            }
                            // Save is enabled after a successful load and disabled after a failed
                            // status.
                            save.setClickable(true);
                        }
                    } else {
                        save.setClickable(false);
                        showShort(JsonUtil.errorMsg(responseStr));
                    }
                } else {
                    showShort(R.string.service_error);
                }
            }
        });
    }

    /**
     * 保存信息
     */
    private void saveMyIofoData() {
        //数据检查.
        final String mobile = tv_phone.getText().toString();
        // The phone is the one required field; an empty row stops the save with
        // please_edit_phone_number.
        if (isRequestStr(mobile)) {
            String telephone = mobile;
            // 显示的是打码号码时，使用原始号码
            if (mobile.contains("****")) {
                telephone = model.mobile;
            }
            if (!VerificationUtils.isMoblePhone(telephone)) {
                showShort(R.string.please_phone_format_error);
                return;
            }
            String idcard = tv_cardnumber.getText().toString();
            // The ID number and email are optional. They are only validated when non-empty, and an
            // empty value is still sent as the empty string.
            if (isRequestStr(idcard) && !VerificationUtils.iscardNumber(idcard)) {
                showShort(R.string.please_person_code_format_error);
                return;
            }
            String email = tv_email.getText().toString();
            if (isRequestStr(email) && !VerificationUtils.isEmail(email)) {
                showShort(R.string.email_format_error);
                return;
            }

            final List<String> filepaths ;
            User user = new User();
            user.mobile = telephone;
            user.idCard = idcard;
            user.email = email;
            user.nickName = tv_nickName.getText().toString();
            user.userName = tv_realName.getText().toString();
            user.birthDay = tv_date.getText().toString();
            // Sex is set only when a button is checked. Otherwise the field keeps whatever default
            // a new User has.
            if (rb_man.isChecked() || rb_woman.isChecked()) {
                user.sex = rb_man.isChecked() ? "0" : "1";
            }
            // A null list means no file part is sent, so the profile is saved without changing the
            // avatar.
            if (!TextUtils.isEmpty(imgPath)) {
                filepaths = new ArrayList<String>();
                filepaths.add(imgPath);
            } else {
                filepaths = null;
            }

            // The user goes as JSON under AppHttpKey.DATA. It is put into the same shared mapKeys,
            // so the entry stays in that map after the request.
            mapKeys.put(AppHttpKey.DATA, JSON.toJSONString(user));

            final String formatMessageInfo = getString(R.string.format_uploadFileLoading);
            // The loading bar starts at "0" in the format_uploadFileLoading pattern, and onLoading
            // rewrites it with each percentage.
            ShapeLoadingBar.getInstance().show(context, MessageFormat.format(formatMessageInfo, "0"));
            AppHtlmUtils.updataAppUser(mapKeys, filepaths, new Callback.ProgressCallback<String>() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    double curr = current;
                    double all = total;
                    // The percentage truncates toward zero. For example, current 512 of total 2048
                    // gives 0.25 × 100, which shows as 25.
                    int progress = (int) (curr * (1.0d) / all * 100);
                    ShapeLoadingBar.getInstance().refreshText(MessageFormat.format(formatMessageInfo, progress));
                }

                @Override
                public void onSuccess(String responseStr) {
                    // The bar is cancelled in onSuccess, onError and onCancelled, and again in
                    // onFinished, so every ending closes it.
                    ShapeLoadingBar.getInstance().cancel();
                    if (JsonUtil.isStatus(responseStr)) {
                        showShort(R.string.update_app_info_sucess);
                        String data = JsonUtil.requestJSONfindName(responseStr, "data");
                        // The server's returned user replaces local login info, not the locally
                        // built one, before the broadcast and finish.
                        User savedUser = JsonUtil.requestJSONClazz(data, User.class);
                        LoginUserInfo.updateUser(savedUser);//更新本地登录信息.
                        Intent intent = new Intent("app.qx.login");
                        LocalBroadcastManager.getInstance(QXApplication.getContext()).sendBroadcast(intent);
                        finish();
                    } else {
                        showShort(JsonUtil.errorMsg(responseStr));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ShapeLoadingBar.getInstance().cancel();
                    showShort(R.string.service_error);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    ShapeLoadingBar.getInstance().cancel();
                }

                @Override
                public void onFinished() {
                    ShapeLoadingBar.getInstance().cancel();
                }
            });

        } else {
            showShort(R.string.please_edit_phone_number);
        }


    }

    /**
     * Both sex branches are empty. The chosen sex is read from rb_man and rb_woman only when
     * saving.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.activity_mydata_info_rg_sex:
                switch (checkedId) {
                    case R.id.activity_mydata_info_rb_man:
                        break;
                    case R.id.activity_mydata_info_rb_woman:
                        break;
                }
                break;
        }
    }
}
