/*
 * A single-field editor screen for profile values. The caller passes a "fromType" code and the
 * current text as "editData". initData prefills the box and picks the title from the code. On
 * save, checkData validates the text by the same code; if it passes, the text and the unchanged
 * code go back with RESULT_OK. Back finishes with no result set.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.ScreenUtils;
import com.hs.caoyuanwenhua.utils.VerificationUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_data_edit_info)
public class MyDataEditInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_mydata_info_ed)private EditText ed_data;
    @ViewInject(R.id.activity_mydata_info_save)private Button btn_save;
    @ViewInject(R.id.activity_mydata_info_back)private ImageView iv_back;
    @ViewInject(R.id.activity_mydata_info_title)private TextView tv_title;

    /**
     * Type codes shared with MyDataInfoActivity, which sends one as the fromType extra and
     * switches on the same code when the result comes back.
     */
    public static final int FROM_NICKNAME=1;//昵称
    public static final int PHONE=2;//电话
    public static final int FROM_NAME=3;//真实姓名
    public static final int WORKPLACE=4;//工作单位
    public static final int CARDNUMBER=5;//证件号码
    public static final int EMAIL=6;//邮箱

    /**
     * Set once in initData, then read by checkData and echoed in the result intent.
     */
    private int fromType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra falls back to FROM_NICKNAME, so the nickname title and check apply.
        fromType = intent.getIntExtra("fromType", FROM_NICKNAME);
        ed_data.setText(intent.getStringExtra("editData"));
        // A code outside 1–6 leaves the layout's default title in place.
        switch (fromType){
            case FROM_NICKNAME:
                tv_title.setText("昵称");
                break;
            case PHONE:
                tv_title.setText("手机号码");
                break;
            case FROM_NAME:
                tv_title.setText("真实姓名");
                break;
            case WORKPLACE:
                tv_title.setText("工作单位");
                break;
            case CARDNUMBER:
                tv_title.setText("证件号码");
                break;
            case EMAIL:
                tv_title.setText(R.string.emial);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either button acts, so it never stays open over the
        // previous screen.
        ScreenUtils.hideInputWindow(context,v);
        switch (v.getId()){
            case R.id.activity_mydata_info_back:
                finish();
                break;
            case R.id.activity_mydata_info_save:
                // On a failed check the screen stays open with no result, so the user can correct
                // the text.
                if(checkData()){
                    Intent intent = new Intent();
                    intent.putExtra("editData",ed_data.getText().toString());
                    // The code is sent back so the caller can route the text to the matching row,
                    // since all edits share one request code.
                    intent.putExtra("fromType",fromType);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Returns whether the current text is acceptable for fromType. Workplace is checked here only
     * for emptiness; the other types are passed to VerificationUtils together with this activity
     * and the EditText. An unknown code falls through to true.
     */
    private boolean checkData(){
        switch (fromType){
            case FROM_NICKNAME:
                return VerificationUtils.checkeNickName(this,ed_data);
            case PHONE:
                return VerificationUtils.checkMoblePhone(this,ed_data);
            case FROM_NAME:
                return VerificationUtils.checkeRealName(this,ed_data);
            case WORKPLACE:
                // TextUtils.isEmpty only rejects zero length. So "" shows the toast and returns
                // false, while "  " (two spaces) is accepted as a workplace.
                if(TextUtils.isEmpty(ed_data.getText().toString())){
                    showShort("工作地点不能为空");
                    return false;
                }
                return true;
            case CARDNUMBER:
                return VerificationUtils.checkcardNumber(this,ed_data);
            case EMAIL:
                return VerificationUtils.checkEmail(this,ed_data);
        }
        return true;
    }
}
