/*
 * Shows a QR code image from a cached URL and lets the user share or save a snapshot of the share
 * layout. Share taps send the snapshot to one of four Umeng platforms through ShareAction. The
 * save tap first asks for the storage permission group, then writes the snapshot as a JPEG to
 * external storage. Both paths capture the snapshot lazily into the shared bitmap field and then
 * reuse it. Results and failures are reported to the user only as toasts.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.sp.SPAppUtil;
import com.hs.caoyuanwenhua.utils.sp.SPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享
 */
@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity {
    //ui
    @ViewInject(R.id.mQrCodeImageView)
    ImageView mQrCodeImageView;
    /**
     * Root of the share content; its drawing cache becomes the image that is shared or saved.
     */
    @ViewInject(R.id.mShareContentRootView)
    ConstraintLayout mShareContentRootView;

    /**
     * data
     */
    private Bitmap bitmap;
    /**
     * Attached to every ShareAction in share2Platform. onStart does nothing, and the other three
     * callbacks report the outcome in a long toast. onError appends the throwable's message to its
     * text.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "分享成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        // Reads the URL from the app SP cache with a null default. If it is missing or empty, the
        // method returns early and the ImageView keeps whatever the layout gave it.
        String qrCodeUrl = SPAppUtil.getAppCache().getSPString(QXApplication.getContext(), SPUtil.QR_CODE_URL_SHARE, null);
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return;
        }

        // Glide loads the image asynchronously, and the request is tied to this activity's
        // lifecycle.
        Glide
                .with(this)
                .load(qrCodeUrl)
                .into(mQrCodeImageView)
        ;
    }

    @Override
    protected void setEvent() {

    }

    /**
     * xUtils binds clicks on these six views to this method. Four of them pick a share platform,
     * one saves the image, and one closes the screen. Any other id falls through and does nothing.
     */
    @Event({R.id.mShare2WxTextView, R.id.mShare2WxAreaTextView, R.id.mShare2QqTextView, R.id.mShare2QqAreaTextView, R.id.mSave2LocalTextView, R.id.mBackImageButton})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.mShare2WxTextView:
                this.share2Platform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mShare2WxAreaTextView:
                this.share2Platform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.mShare2QqTextView:
                this.share2Platform(SHARE_MEDIA.QQ);
                break;
            case R.id.mShare2QqAreaTextView:
                this.share2Platform(SHARE_MEDIA.QZONE);
                break;
            case R.id.mSave2LocalTextView:
                this.saveShareInfo2Local();
                break;
            case R.id.mBackImageButton:
                this.finish();
                break;
        }
    }

    /**
     * 分享到指定平台
     */
    private void share2Platform(SHARE_MEDIA shareMedia) {
        // The snapshot is taken only on the first share or save and then kept in bitmap. Later
        // shares and saves reuse that first capture, even if the layout has changed since.
        if (null == bitmap) {
            this.bitmap = this.createBitmap(this.mShareContentRootView);

        }

        // Wraps the cached bitmap as the shared media. The share text is the app name, and
        // shareListener receives the outcome.
        UMImage image = new UMImage(this, this.bitmap);//bitmap文件
        new ShareAction(ShareActivity.this).setPlatform(shareMedia)//传入平台
                .withText(getString(R.string.app_name))
                .withMedia(image)
                .setCallback(shareListener)//回调
                .share();
    }

    /**
     * 保存到本地
     */
    private void saveShareInfo2Local() {
        // Requests the storage group. The image is saved only when isAll is true, so a partial
        // grant ends silently with nothing written.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (null == bitmap) {
                                bitmap = createBitmap(mShareContentRootView);
                            }

                            ShareActivity.this.saveBitmap2Local(bitmap);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is false, the user just gets a short refusal toast and
                        // nothing is saved.
                        if (quick) {
                            Toast.makeText(ShareActivity.this, "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_SHORT).show();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ShareActivity.this, denied);
                        } else {
                            Toast.makeText(ShareActivity.this, "拒绝授权，保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the view's drawing cache and returns that cached Bitmap, which both the share and
     * save paths then use.
     */
    private Bitmap createBitmap(View view) {

        view.buildDrawingCache();
        // 返回一个位图
        return view.getDrawingCache();
    }

    private void saveBitmap2Local(Bitmap bitmap) {

        // The file goes in the root of external storage, named from the current time down to the
        // second. Two saves within the same second produce the same name, and FileOutputStream
        // replaces the earlier file.
        String path = Environment.getExternalStorageDirectory().toString();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(date);
        File file = new File(path, fileName + ".JPEG");
        try {
            // Writes at quality 100. The finally block closes the stream even if compress throws.
            // Any exception from opening, compressing or closing reaches the catch, which shows
            // the failure toast.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                //格式为 JPEG
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            // Runs only after the stream has closed cleanly. It asks the media scanner to index
            // the new file so it can appear in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
