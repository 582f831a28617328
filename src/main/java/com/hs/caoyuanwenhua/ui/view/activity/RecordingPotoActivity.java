/*
 * Lets the user write text, attach either up to six images or one video, and publish both in two
 * steps: a post carrying the text and media kind, then an upload of the files tagged by that
 * post's response. onaddMedia fixes the media kind through a bottom sheet whenever the list is
 * empty, and openMediaPicker opens the gallery for that kind and replaces the adapter's data with
 * the result. The release button validates the form and calls submit, which chains into
 * submitFiles. The isLoading flag is shared by both and blocks a second submit until a failure, a
 * skipped upload, or an upload callback clears it.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recycler.RecyclerSpace;
import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.adapter.MediaAdapter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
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
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 纪录相片
 */
@ContentView(R.layout.activity_recording_poto)
public class RecordingPotoActivity extends BaseActivity implements MediaAdapter.OnAddMediaListener {

    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    @ViewInject(R.id.activity_my_message_release_tv)
    TextView activity_my_message_release_tv;

    MediaAdapter mMediaAdapter;
    @ViewInject(R.id.act_content)
    EditText act_content;

    /**
     * Number of columns in the selected-media grid.
     */
    int SPAN_COUNT = 3;
    /**
     * Picker limit when the chosen kind is image; the next field is the limit for video.
     */
    int SELCET_IMG_NUMBER = 6;
    int SELCET_VIDEO_NUMBER=1;
    int REQUEST_CODE=1131;
    /**
     * 0 means no kind chosen yet; otherwise it holds PictureMimeType.ofImage() or ofVideo(). It is
     * set from the bottom sheet and reset to 0 whenever the adapter list is empty, and it drives
     * the picker, RESOURCE_TYPE and the upload's image flag.
     */
    int updateFileType=0;
    @Event(value = {R.id.activity_my_message_release_tv,R.id.back})
    private void viewOnClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // Text must be non-empty and at least one media item must be selected; each failed
            // check shows a toast and returns without submitting.
            case R.id.activity_my_message_release_tv://开始上传资源
                String content = getEditToString(act_content);
                if (!isRequestStr(content)){
                    showShort(R.string.please_edit_content);
                    return;
                }
                //判断是否上传了文件
                if (!isRequestList(mMediaAdapter.getData())){
                    showShort(R.string.please_select_update_file);
                    return;
                }
                submit(content);
                break;
        }
    }


    /**
     * Set in submit and cleared on every path that ends the post or the upload, so taps during
     * that time only show a toast.
     */
    private boolean isLoading=false;
    /**
     * 提交数据
     */
    private void submit(final String content) {
        if(isLoading){
            showShort("正在提交，请稍后");
            return;
        }
        isLoading=true;
        mapKeys.put(AppHttpKey.CONTENT,content);
        // "0" for images and "1" for any other kind, which here can only be video.
        mapKeys.put(AppHttpKey.RESOURCE_TYPE,(updateFileType==PictureMimeType.ofImage()?"0":"1"));
        AppHtlmUtils.showLoadPost(this, "flickerExplore/pubSdfy", mapKeys, true, getString(R.string.current_send), new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isSuccess, String jSONObjectStr) {
                // A successful post returns fileTag and idTag, which submitFiles sends along so
                // the server can attach the files to the new entry.
                if (isSuccess&&JsonUtil.isStatus(jSONObjectStr)){
                    //发布成功，提交图片
                    String fileTag = JsonUtil.jsonDefaluTranString(jSONObjectStr, "fileTag");
                    final String idTag = JsonUtil.jsonDefaluTranString(jSONObjectStr, "idTag");

                    List<String> list = null;
                    List<LocalMedia> mList = mMediaAdapter.getData();
                    if(QXCommonUtil.isRequestList(mList)){
                        list=new ArrayList<>();
                        // Each item contributes one path: the compressed file when compression ran
                        // and left a non-empty path, otherwise the real path.
                        for(int i=0,count=mList.size();i<count;i++){
                            LocalMedia localMedia = mList.get(i);

                            String compressPath = localMedia.getCompressPath();
                            if(localMedia.isCompressed()&& QXCommonUtil.isRequestStr(compressPath)){
                                list.add(compressPath);
                            }else{
                                list.add(localMedia.getRealPath());
                            }
                        }
                    }
                    // The upload runs only when paths exist and fileTag is a key of
                    // UPDATE_FILE_MAP. Otherwise the text stays published and the flag is cleared.
                    if(isRequestList(list)
                            && ApplicationConfig.UPDATE_FILE_MAP.containsKey(fileTag)){
                        final List<String> fileList = list;
                        // The upload starts 200 ms later on a Handler bound to the current
                        // thread's looper. isLoading stays true in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitFiles(idTag,fileTag,fileList);
                            }
                        },200);
                    }else {
                        isLoading=false;
                    }
                }else {
                    showShort(JsonUtil.errorMsg(jSONObjectStr));
                    isLoading=false;
                }
            }
        });
    }

    /**
     * 开始上传文件
     */
    private void submitFiles(final String idTag,final String fileTag, final List<String> list){
        // The loading text is built with MessageFormat, first with "0" and then with the running
        // percentage from onLoading.
        final String formatMessageInfo = getString(R.string.format_uploadFileLoading);
        ShapeLoadingBar.getInstance().show(context, MessageFormat.format(formatMessageInfo,"0"));
        // The boolean is true for images and false for video.
        AppHtlmUtils.updataAppFile(idTag, fileTag, list,updateFileType==PictureMimeType.ofImage(), new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The dialog closes and the flag clears either way. The screen finishes only when
                // the response status passes; otherwise it stays open so the user can retry.
                isLoading=false;
                ShapeLoadingBar.getInstance().cancel();
                if(JsonUtil.isStatus(s)){
                    //提交文件成功
                    finish();
                    showLong(R.string.end_sucess);
                }else {
                    showShort(R.string.end_potos_error);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ShapeLoadingBar.getInstance().cancel();
                throwable.printStackTrace();
                showShort(R.string.uploadFileFailed);
                isLoading=false;
            }

            @Override
            public void onCancelled(CancelledException e) {
                isLoading=false;
                ShapeLoadingBar.getInstance().cancel();
            }

            // Clearing here as well resets the flag and dialog whatever terminal callback ran
            // before.
            @Override
            public void onFinished() {
                isLoading=false;
                ShapeLoadingBar.getInstance().cancel();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                // The ratio is computed in double before scaling, so 512 of 2048 bytes gives 25
                // instead of an integer division result of 0.
                ShapeLoadingBar.getInstance().refreshText(MessageFormat.format(formatMessageInfo,(int)(((double)current/total)*100D)));
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideInput();//禁用软键盘
    }

    @Override
    protected void initData() {
        // A three-column vertical grid with 10-unit white spacing between cells.
        GridLayoutManager mRecyclerGridLayoutManager = new GridLayoutManager(QXApplication.getContext(), SPAN_COUNT, RecyclerView.VERTICAL, false);
        RecyclerSpace recyclerSpace=new RecyclerSpace(10, Color.WHITE);
        recycler.addItemDecoration(recyclerSpace);
        recycler.setLayoutManager(mRecyclerGridLayoutManager);
        // The adapter is given this activity, which implements MediaAdapter.OnAddMediaListener, so
        // its add cell calls onaddMedia.
        mMediaAdapter = new MediaAdapter(this);
        recycler.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap opens the full-screen preview over the whole list, starting at the tapped
                // position.
                if (mMediaAdapter.getData().size() > 0) {
                    PictureSelector.create(RecordingPotoActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, mMediaAdapter.getData());
                }
            }
        });
    }

    @Override
    protected void setEvent() {
    }


    @Override
    public void onaddMedia() {
        // The kind can change only while the list is empty, so the list never mixes images and
        // video.
        if(!isRequestList(mMediaAdapter.getData())){
            updateFileType=0;
        }
        if(updateFileType!=0) {
            openMediaPicker();
        }else {
            // Sheet ids 0, 1 and 2 map to image, video and cancel. The listener stores the kind
            // before opening the picker so the picker reads the new value.
            BottomSheet.Builder builder=new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select_update_type));
            builder.sheet(0,getString(R.string.please_select_type_img));
            builder.sheet(1,getString(R.string.please_select_type_video));
            builder.sheet(2,getString(R.string.cancel));
            final BottomSheet sheet=builder.build();
            builder.listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which==2){
                        sheet.dismiss();
                        return;
                    }
                    if(which==0){
                        updateFileType=PictureMimeType.ofImage();
                    }else if(which==1){
                        updateFileType=PictureMimeType.ofVideo();
                    }
                    openMediaPicker();
                }
            });
            sheet.show();
        }
    }

    /**
     * 启动相册
     */
    private void openMediaPicker(){
        List<LocalMedia> data = mMediaAdapter.getData();
        // If the list already holds the limit (6 images or 1 video), a toast is shown and the
        // gallery does not open.
        int selectNumber =updateFileType==PictureMimeType.ofImage()?SELCET_IMG_NUMBER:SELCET_VIDEO_NUMBER;
        if (data!=null&&data.size()>=selectNumber){
            showShort(R.string.select_update_cantMore);
            return;
        }
        // The picker is seeded with the current list so earlier picks stay selected. Its result
        // replaces the adapter data as a whole rather than appending to it.
        PictureSelector.create(RecordingPotoActivity.this)
                .openGallery(updateFileType)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(data)
                .maxSelectNum(selectNumber)
                .isCompress(true)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isMaxSelectEnabledMask(true)
                .isCamera(true)
                .selectionData(data)
                .minimumCompressSize(100)//待压缩的图片大小。以kb为单位
                .synOrAsy(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(final List<LocalMedia> result) {
                        // 结果回调
                        QXCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mMediaAdapter.setData(result);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
