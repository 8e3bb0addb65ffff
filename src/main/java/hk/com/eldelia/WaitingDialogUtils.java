/*
 * Builds the loading dialog shown while a recognition request is running. Main2Activity gets the
 * shared instance, creates a new dialog per request and dismisses it when a result or an error
 * arrives.
 */
package hk.com.eldelia;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Stateless eager singleton. Each createLoadingDialog call builds a new Dialog.
 */
public class WaitingDialogUtils {

    private WaitingDialogUtils() {

    }

    private static WaitingDialogUtils instance=new WaitingDialogUtils();

    public static WaitingDialogUtils getInstance() {
        return instance;
    }
    public Dialog createLoadingDialog(Activity mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.waiting_dialog, null);// 得到加载view

        // The loading_dialog style gives the dialog its look; the view inflated above is its only
        // content.
        Dialog mLoadingDialog = new Dialog(mContext, R.style.loading_dialog);
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // Width is half the display height, for example 960 px on a 1920-pixel-tall screen, with
        // height wrapping the content.
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                mContext.getWindowManager().getDefaultDisplay().getHeight()/2,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLoadingDialog.getWindow().setGravity(Gravity.CENTER);// 设置居中
        // Clears dim and blur so the screen behind the spinner stays as it is.
        mLoadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        return mLoadingDialog;
    }
}
