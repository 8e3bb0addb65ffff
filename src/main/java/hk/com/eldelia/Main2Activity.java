/*
 * Main screen that lets the user pick one of four recognition categories, take or choose a photo,
 * send it for classification and see the matches in a popup. onCreate registers with RxBus and
 * starts a background token fetch, whose result arrives in listenTokenEvent. A tap or long press
 * stores the category endpoint in mType and opens the camera or gallery. onActivityResult keeps
 * the compressed image path and calls getRecognitionResult, which shows a loading dialog and posts
 * the Base64 image from a worker thread. listenResultEvent trims the returned PlantBean list,
 * opens PopWind with the same path and closes the dialog; mType, accessToken, path and dialog
 * carry the state between these steps.
 */
package hk.com.eldelia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.imageclassify.AipImageClassify;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hk.com.eldelia.bean.PlantBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//主activity
public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener, View.OnLongClickListener {
    /**
     * The four category tiles; each has both a click listener (camera) and a long-click listener
     * (gallery).
     */
    private RelativeLayout mReZw;
    private RelativeLayout mReDw;
    private RelativeLayout mReCp;
    private RelativeLayout mReCx;
    // 识别接口url
    private String mType;
    private String auth;
    /**
     * Set only by listenTokenEvent on success and sent with every recognition request, so a
     * request made before the token arrives carries whatever value is here at that moment.
     */
    private String accessToken;
    private Dialog dialog;
    private TextView mTvEllip;
    /**
     * Compressed image path from the last pick; reused by listenResultEvent so the popup shows the
     * image that was classified.
     */
    private String path;

    private AipImageClassify client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Registering here is what routes the token and result events to the @RxSubscribe methods
        // below; onDestroy undoes it.
        RxBus.getDefault().register(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Reports the app start to the push agent.
        PushAgent.getInstance(this).onAppStart();

        mReZw = findViewById(R.id.re_zw);
        mReDw = findViewById(R.id.re_dw);
        mReCp = findViewById(R.id.re_cp);
        mReCx = findViewById(R.id.re_cx);
        mReZw.setOnClickListener(this);
        mReDw.setOnClickListener(this);
        mReCp.setOnClickListener(this);
        mReCx.setOnClickListener(this);
        mReZw.setOnLongClickListener(this);
        mReDw.setOnLongClickListener(this);
        mReCp.setOnLongClickListener(this);
        mReCx.setOnLongClickListener(this);
        mTvEllip = navigationView.getHeaderView(0).findViewById(R.id.tv_ellip);
        // Selected state on the header text view, which a marquee-style ellipsize needs before it
        // scrolls.
        mTvEllip.setSelected(true);
        // 后台获取access token，结果通过RxBus返回
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthService.getAuth();

            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计SDK
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Token events share the String type with the failure message, so the failure is told apart by
     * comparing against that exact text; any other string is taken as the token.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void listenTokenEvent(String auth ) {
       if (auth.equals("初始化失败，请检查您的网络状况后重新启动")){
           // showDialog cannot be cancelled and its button finishes the activity, so without a
           // token the screen closes.
           showDialog("初始化失败，请检查您的网络状况后重新启动");
       }
       else {
           accessToken = auth;
       }

    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void listenResultEvent( PlantBean  bean ) {
        // Copies results in order until the first one whose nonzero score or nonzero probability
        // is below 0.05; a zero value is not checked. Example: scores 0.80, 0.10, 0.03, 0.50 keep
        // the first two, and the 0.50 after the cut-off is dropped too.
        List<PlantBean.ResultBean> result = bean.getResult();
        List<PlantBean.ResultBean> resultBeans = new ArrayList<>();
        for (int i=0;i<result.size();){
            if (result.get(i).getScore()!=0) {
                if (result.get(i).getScore()<0.05) {
                    break;
                }
            }
            if(result.get(i).getProbability()!=0) {
                if (result.get(i).getProbability()<0.05) {
                    break;
                }

            }
            resultBeans.add(result.get(i));
            i++;
        }
        // Shows the kept results, possibly none, with the image at path.
        PopWind.init(Main2Activity.this, resultBeans,path);
        // Dismisses the loading dialog created in getRecognitionResult; runs on the main thread
        // because of observeOnThread.
        if (dialog!=null){
            dialog.dismiss();
        }

    }




    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_gallery) {
            startActivity(new Intent(Main2Activity.this,MyWorkActivity.class));
        } else if (id == R.id.nav_slideshow) {
            ToComment.launchAppDetail("hk.com.eldelia", "");

        } else if (id == R.id.nav_send) {
            Toast.makeText(this, "当前版本号为:"+commentUtils.getAppVersionName(this), Toast.LENGTH_LONG).show();

        }

        // Closes the drawer after any item, including ids not matched above, and returning true
        // marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调，取压缩后的path
                    List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                    // Only the first entry is read; the picker was opened with maxSelectNum(1).
                    LocalMedia media = temp.get(0);
                    // The compressed path exists because the picker was built with compress(true).
                    path =  media.getCompressPath();
                    try {
                        getRecognitionResult(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //读取本地图片并提交识别
    public void getRecognitionResult(final String imagePath) throws Exception{
        // Kept in a field so the result handler, or a failed request, can dismiss it.
        dialog = WaitingDialogUtils.getInstance().createLoadingDialog(this);
        // Shown before the worker starts, so the user sees progress while the file is read and
        // uploaded.
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imgData = FileUtil.readFileByBytes(imagePath);
                    String imgStr = Base64Util.encode(imgData);
                    // The Base64 text is URL-encoded because it can contain +, / and =, which form
                    // encoding would otherwise change.
                    String params = "image=" + URLEncoder.encode(imgStr, "UTF-8");
                    // Uses the endpoint chosen by the last tile press and the token from
                    // listenTokenEvent.
                    HttpUtil.post(mType, accessToken, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions arise on the worker thread, so dismissing the dialog and showing
                    // the toast are moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(Main2Activity.this, "识别失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // Maps the pressed tile to its classification endpoint; the camera then opens whichever
        // tile was pressed.
        switch (v.getId()){
            case R.id.re_zw:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";//植物
                break;
            case R.id.re_dw:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal";//动物
                break;
            case R.id.re_cp:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";//菜品
                break;
            case R.id.re_cx:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/car";//车型
                break;
        }
        // Its result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())             // 单独拍照
                .maxSelectNum(1)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);


    }

    @Override
    public boolean onLongClick(View v) {
        // Same endpoint mapping as onClick, but the long press opens the gallery instead of the
        // camera.
        switch (v.getId()){
            case R.id.re_zw:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";//植物
                break;
            case R.id.re_dw:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal";//动物
                break;
            case R.id.re_cp:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";//菜品
                break;
            case R.id.re_cx:
                mType = "https://aip.baidubce.com/rest/2.0/image-classify/v1/car";//车型
                break;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())             // 从相册选择图片
                .maxSelectNum(1)                                  // 最大图片选择数量 int
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        // Consumed, so its release is no click.
        return true;
    }
    public void showDialog(String s) {
        // Modal notice whose only button finishes the activity; setCancelable(false) stops back or
        // an outside touch from skipping that.
        new AlertDialog.Builder(this)
                .setTitle("提示")//设置对话框的标题
                .setMessage(s)//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering token or result events to this destroyed activity.
        RxBus.getDefault().unregister(this);

    }
}
