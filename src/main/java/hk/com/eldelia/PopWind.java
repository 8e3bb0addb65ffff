package hk.com.eldelia;

import android.app.Activity;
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
    /**
     * Shows the result popup centred over the activity at 8/9 of the display width and 5/6 of its
     * height. On a 1080x1920 display that is 960x1600.
     */
    public static void init(Activity activity, List<PlantBean.ResultBean> result, String path) {
        PopAdapter adapter;
        View popView = activity.getLayoutInflater().inflate(R.layout.result_pop, null,
                false);
        RecyclerView recyclerView = popView.findViewById(R.id.list);
        TextView tvQx = popView.findViewById(R.id.tv_qx);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new PopAdapter(activity,result,path);
        recyclerView.setAdapter(adapter);
        // A one-element array lets the anonymous listeners reach the window.
        final PopupWindow[] popupWindow = {new PopupWindow(popView,
                activity.getWindowManager().getDefaultDisplay().getWidth()*8/9,
                activity.getWindowManager().getDefaultDisplay().getHeight()*5/6, true)};
        // -1 is 0xFFFFFFFF, an opaque white background.
        ColorDrawable dw = new ColorDrawable(-1);
        popupWindow[0].setBackgroundDrawable(dw);
        popupWindow[0].showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        popupWindow[0].setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Outside touches are swallowed only for a non-focusable window. This one is
                // created focusable, so the check never returns true.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !popupWindow[0].isFocusable()) {
                    return true;
                }
                return false;
            }
        });
        tvQx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow[0].dismiss();
            }
        });
    }
}
