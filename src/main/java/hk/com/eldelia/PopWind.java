/*
 * Builds and shows the result popup over the activity, filling a vertical list through PopAdapter
 * and sized from the display. Main2Activity calls init once per recognition result, and the
 * popup's cancel text dismisses it.
 */
package hk.com.eldelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import hk.com.eldelia.bean.PlantBean;

import java.util.List;

public class PopWind {
    public static void init(Activity activity, List<PlantBean.ResultBean> result, String path) {
        View popView = activity.getLayoutInflater().inflate(R.layout.result_pop, null,
                false);
        RecyclerView recyclerView = popView.findViewById(R.id.list);
        TextView tvQx = popView.findViewById(R.id.tv_qx);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new PopAdapter(activity,result,path));
        // Sized to 8/9 of the display width and 5/6 of its height, for example 1080x1920 gives
        // 960x1600; the true flag makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(popView,
                activity.getWindowManager().getDefaultDisplay().getWidth()*8/9,
                activity.getWindowManager().getDefaultDisplay().getHeight()*5/6, true);
        // A background drawable is set on the window before it is shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes touches outside the popup only when it is not focusable; all other
                // touches pass through to normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !popupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });
        tvQx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
