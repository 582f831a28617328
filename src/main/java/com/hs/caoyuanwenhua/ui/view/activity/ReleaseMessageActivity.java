/*
 * Runs the screen for posting a message: a title, content and phone, plus either images or a video
 * but not both. The add button first asks for a media type through a bottom sheet, then opens the
 * picker with a cap of six images or one video, and the picker's result replaces the adapter's
 * list. The send button checks the fields and calls submit, which posts the text through
 * AppHtlmUtils.updataAppMsg. When that succeeds and files are attached, uploadFiles sends them
 * using the idTag and fileTag from the response. updateFileType links the picker to the upload,
 * and isLoading blocks a second submit during both requests.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.adapter.FileLoadListAdpter;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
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

@ContentView(R.layout.activity_release_message)
public class ReleaseMessageActivity extends BaseActivity {

    @ViewInject(R.id.edit_title)
    EditText edit_title;
    @ViewInject(R.id.edit_content)
    EditText edit_content;
    @ViewInject(R.id.edit_phone)
    EditText edit_phone;
    @ViewInject(R.id.activity_release_message_rylv)
    RecyclerView recyclerView;
    FileLoadListAdpter adpter;
    /**
     * Cap on picked media while the type is video; openMediaPicker uses it for every type other
     * than image.
     */
    int SELCET_VIDEO_NUMBER =1;
    /**
     * Cap on picked media while the type is image.
     */
    int SELCET_IMG_NUMBER = 6;
    int REQUEST_CODE = 137;
    /**
     * Zero means no type is chosen yet; otherwise it holds the PictureMimeType image or video
     * value picked in the sheet. uploadFiles reads it to tell the server whether the files are
     * images.
     */
    int updateFileType = 0;
    /**
     * Set in submit; cleared when the message request ends without an upload, or by the upload's
     * callbacks.
     */
    private boolean isLoading = false;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adpter = new FileLoadListAdpter(this);
        recyclerView.setAdapter(adpter);
    }

    @Override
    protected void setEvent() {

    }

    @Event({R.id.back, R.id.send_msg,R.id.activity_release_message_add})
    private void viewOnClick(View view) {
        EditText text;
        String content;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.activity_release_message_add:
                List<LocalMedia> localMedias  = adpter.getList();
                // While isRequestList rejects the adapter's list, the earlier type is dropped so
                // the sheet is shown again. Once media exist, later taps skip the sheet and keep
                // the first type, so images and video cannot be mixed.
                if (!isRequestList(localMedias)){
                    updateFileType = 0;
                }
                if (updateFileType!=0){
                    openMediaPicker();
                }else {
                    // 判断选择相册
                    final BottomSheet.Builder tBuilder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title(getString(R.string.please_select_update_type));
                    tBuilder.sheet(0, getString(R.string.please_select_type_img));
                    tBuilder.sheet(1, getString(R.string.please_select_type_video));
                    tBuilder.sheet(2, getString(R.string.cancel));
                    final BottomSheet mBottomSheet = tBuilder.build();
                    tBuilder.listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the sheet and leaves updateFileType at 0, so the
                            // next tap asks again.
                            if (which == 2) {
                                mBottomSheet.dismiss();
                                return;
                            }
                            if (which ==0){
                                updateFileType = PictureMimeType.ofImage();
                            }else if (which ==1){
                                updateFileType = PictureMimeType.ofVideo();
                            }
                            openMediaPicker();
                        }
                    });
                    mBottomSheet.show();
                }
                break;
            case R.id.send_msg:
                text = edit_title;
                String title = getEditToString(text);
                // Fields are checked in the order title, content, phone; the first one that fails
                // shows its own message and stops the send.
                if (!isRequestStr(title)) {
                    showShort(R.string.please_send_meg_title);
                    return;
                }
                text = edit_content;
                content = getEditToString(text);
                if (!isRequestStr(content)) {
                    showShort(R.string.please_send_meg_content);
                    return;
                }
                int contentSize = content.length();
                // Length is counted in chars and both ends are allowed: 4 characters is rejected,
                // 5 and 1000 pass, 1001 is rejected.
                if (contentSize < 5 || contentSize > 1000) {
                    showShort(R.string.send_msg_text_size);
                    return;
                }
                text = edit_phone;
                String phone = getEditToString(text);
                if (!isRequestStr(phone)) {
                    showShort(R.string.please_send_meg_phone);
                    return;
                }
                submit(title,content,phone);
        }
    }

    private void submit(String title, String content, String phone) {
        // A tap while either request is running only shows a notice, so the same message cannot be
        // posted twice.
        if (isLoading){
            showShort("正在提交，请稍后");
            return;
        }
        isLoading = true;
        AppHtlmUtils.updataAppMsg(this, title, content, phone, true, getString(R.string.current_seng_message), new AppHtlmUtils.OnAppCollectionListener() {
            @Override
            public void onAppCollectionState(boolean isSuccess, String result) {
                // When isSuccess is false nothing is shown here, and only isLoading is reset below.
                if (isSuccess) {
                    if (JsonUtil.isStatus(result)) {
                        // The server's fileTag decides whether files get uploaded, and idTag links
                        // the uploaded files to the message just created.
                        String fileTag = JsonUtil.jsonDefaluTranString(result, "fileTag");
                        String idTag = JsonUtil.jsonDefaluTranString(result, "idTag");
                        List<String> fileData = null;
                        List<LocalMedia> localMedias  = adpter.getList();
                        if (QXCommonUtil.isRequestList(localMedias)) {
                            fileData = new ArrayList<>();
                            int count  = localMedias.size();
                            for (int i =0;i<count;i++) {
                                LocalMedia localMedia = localMedias.get(i);
                                // The compressed path is used only when the item is marked
                                // compressed and that path is non-empty. Otherwise the original
                                // path is sent, for example a video, or an image under the
                                // picker's 100 KB compression threshold.
                                String path =localMedia.getCompressPath();
                                if (!(localMedia.isCompressed() && QXCommonUtil.isRequestStr(path))) {
                                    path = localMedia.getPath();
                                }
                                fileData.add(path);
                            }
                        }
                        // 判断有没有文件信息
                        if (isRequestList(fileData)) {
                            // 存在文件，上传文件
                            if (ApplicationConfig.UPDATE_FILE_MAP.containsKey(fileTag)) {
                                final List<String> finalFileData = fileData;
                                // The upload starts 200 ms later through a Handler rather than
                                // inside this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadFiles(idTag, fileTag, finalFileData);
                                    }
                                },200);
                                // isLoading stays set until the upload's callbacks clear it.
                                return;
                            } else {
                                // 关闭界面
                                finish();
                                showShort(R.string.end_msg_sucess);
                            }
                        } else {
                            // 关闭界面
                            finish();
                            showShort(R.string.end_msg_sucess);
                        }
                    } else {
                        showShort(JsonUtil.errorMsg(result));
                    }
                }
                // Cleared on every path except a scheduled upload.
                isLoading = false;
            }
        });
    }


    /**
     * 提交文件
     */
    private void uploadFiles(String idTag, String fileTag, List<String> fileData) {
        // The format string's placeholder gets the percentage, first as "0" and then from each
        // onLoading call.
        final String formatMessageInfo = getString(R.string.format_uploadFileLoading);
        String startMessage = MessageFormat.format(formatMessageInfo, "0");
        ShapeLoadingBar.getInstance().show(context, startMessage);
        // The boolean argument is true only when the picked type is image.
        AppHtlmUtils.updataAppFile(idTag, fileTag, fileData,updateFileType== PictureMimeType.ofImage(), new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean idDownloading) {
                double currentBytes = current;
                double totalBytes = total;
                // Percent of bytes sent, truncated by the int cast: 512 of 2048 bytes gives 25.0,
                // shown as 25. A total of 0 makes the division NaN or Infinity, which the cast
                // turns into 0 or Integer.MAX_VALUE.
                double progress = currentBytes * 1.0 / totalBytes * 100;
                int percent = (int) progress;
                ShapeLoadingBar.getInstance().refreshText(MessageFormat.format(formatMessageInfo, percent));
            }

            @Override
            public void onSuccess(String result) {
                // The screen closes only when the response status passes JsonUtil.isStatus. A
                // failed status leaves it open so the user can send again.
                isLoading = false;
                ShapeLoadingBar.getInstance().cancel();
                if (JsonUtil.isStatus(result)){
                    finish();
                    showShort(R.string.end_msg_sucess);
                }else {
                    showShort(R.string.end_msg_error);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoading = false;
                ShapeLoadingBar.getInstance().cancel();
                showShort(R.string.end_msg_error);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isLoading = false;
                ShapeLoadingBar.getInstance().cancel();
            }

            // Clears the flag and the loading bar once more after any of the terminal callbacks
            // above.
            @Override
            public void onFinished() {
                isLoading = false;
                ShapeLoadingBar.getInstance().cancel();

            }
        });
    }


    private void openMediaPicker(){
        // The limit depends on the chosen type: with image picked, 6 items already in the list
        // block a new pick; with video, 1 does.
        List<LocalMedia> localMedias  = adpter.getList();
        int size = updateFileType==PictureMimeType.ofImage()?SELCET_IMG_NUMBER:SELCET_VIDEO_NUMBER;
        if (localMedias!=null  && localMedias.size() >= size) {
            showShort(R.string.select_update_cantMore);
            return;
        }
        // The current list is passed as the selection, so the picker starts with those items
        // checked and returns the whole set. The adapter's list is then replaced, not appended to.
        // maxSelectNum caps that whole set.
        PictureSelector.create(this)
                .openGallery(updateFileType)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(localMedias)
                .maxSelectNum(size)
                .isCompress(true)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isMaxSelectEnabledMask(true)
                .isCamera(true)
                .selectionData(localMedias)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(final List<LocalMedia> result) {

                        // The adapter update is posted through runOnUIThread so it runs on the UI
                        // thread, whatever thread delivers the result.
                        QXCommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                adpter.setNewData(result);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
