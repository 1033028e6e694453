package common.Moreapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnedor.photo.background.changer.cut.paste.R;

import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.manager.SyncConstants;
import common.Moreapp.model.SponsorAdItem;

import java.util.ArrayList;

/**
 * The More Apps grid: each cell shows an app's icon and name, and a tap opens its redirect address.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<SponsorAdItem> mList = new ArrayList<>();

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<SponsorAdItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SponsorAdItem item = mList.get(position);
        holder.appName.setText(item.appName);
        Glide.with(mContext).load(SyncConstants.BASE_API_CALL + SyncConstants.GET_ADS_JSON_BASE_URL + item.icon).into(holder.appIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.launchUrl(mContext, SyncConstants.BASE_API_CALL + String.format(SyncConstants.REDIRECT_BANNER_URL,
                        item.advertisementId, item.targetUrl));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appName = (TextView) itemView.findViewById(R.id.app_name);
        }
    }
}
