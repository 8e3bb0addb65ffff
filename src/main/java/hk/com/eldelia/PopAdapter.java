/*
 * RecyclerView adapter for the result popup: one row per recognition result, each showing the same
 * captured image, the name, a similarity percentage and one extra detail line. PopWind creates it
 * with the trimmed list and the image path, and rows are bound on demand.
 */
package hk.com.eldelia;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.eldelia.bean.PlantBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.ListHolder> {

    private String path;


    private Activity activity;
    /**
     * Replaced by the constructor argument, so the adapter shows the caller's list and does not
     * copy it.
     */
    private List<PlantBean.ResultBean> result = new ArrayList<>();
    private final DecimalFormat df;

    public PopAdapter(Activity activity, List<PlantBean.ResultBean> result, String path) {

        this.activity = activity;
        this.result = result;
        this.path = path;
        // Two fixed decimals, used for the percentage text.
        df = new DecimalFormat("0.00");
    }

    @NonNull
    @Override
    public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListHolder(View.inflate(activity, R.layout.pop_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ListHolder holder, int position) {
        // Every row shows the image at path, the photo that was sent, not a per-result picture.
        holder.imgPic.setImageURI(Uri.parse(path));
        holder.tvName.setText(result.get(position).getName());
        // Both detail texts are cleared first because holders are reused and would otherwise keep
        // the previous row's text.
        holder.tvZxd.setText("");
        holder.tvQt.setText("");
        if (result.get(position).getScore()!=0) {
            holder.tvZxd.setText("相似度: \n"+df.format((result.get(position).getScore()*100))+"%");
        }
        if (result.get(position).getProbability()!=0) {
            // When both values are nonzero the probability wins, as it is written last; 0.8734
            // shows as 87.34%.
            holder.tvZxd.setText("相似度: \n"+df.format((result.get(position).getProbability()*100))+"%");
        }
        if (result.get(position).getCalorie()>0) {
            holder.tvQt.setText(result.get(position).getCalorie() + "卡路里/100g");
        }
        if (result.get(position).getYear()!=null&&!result.get(position).getYear().isEmpty()) {
            // A nonempty year replaces any calorie text set just above, since both go to tvQt.
            holder.tvQt.setText("年份: \n" + result.get(position).getYear());
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class ListHolder extends RecyclerView.ViewHolder{

        private final ImageView imgPic;
        private final TextView tvName;
        private final TextView tvZxd;
        private final TextView tvQt;

        public ListHolder(View itemView) {
            super(itemView);
            imgPic = itemView.findViewById(R.id.img_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvZxd = itemView.findViewById(R.id.tv_zxd);
            tvQt = itemView.findViewById(R.id.tv_qt);

        }
    }
}
