/*
 * Fills a RecyclerView with service entries from a ServiceList, one item_service_zone row each: an
 * image loaded through GlideUtils, the service name, and a status label that shows the in-use
 * badge only when the entry's use status is "1". Each row holder listens for taps on its icon,
 * title and status views and passes them, with the row's position, to the listener set through
 * setOnItemClickListener. The list must be non-null whenever the RecyclerView asks for a count.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.ServiceList;
import com.lornelia.netbar.utils.GlideUtils;

import java.util.List;

public class HomeAdpater extends RecyclerView.Adapter<HomeAdpater.ServiceViewHolder> {

    private Context context;
    private List<ServiceList.DataBean> list;
    public OnItemServiceClickListener itemClickListener;

    /**
     * Taps are dropped while no listener is set, and a later call replaces the earlier listener.
     */
    public void setOnItemClickListener(OnItemServiceClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }





    public interface OnItemServiceClickListener {
        void onServiceItemClick(View view, int position);

    }


    /**
     * 用来构造
     */
    public HomeAdpater(List<ServiceList.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }




    @NonNull
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //实例化ViewHolder并返回
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_zone,null,false);
        // The row was inflated with a null parent, so layout attributes on the XML root are not
        // resolved against the RecyclerView.
        ServiceViewHolder sq = new ServiceViewHolder(view);
        return sq;

    }



    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder serviceViewHolder, int i) {
        //数据绑定
        ServiceList.DataBean dataBean = list.get(i);
        // The entry is fetched before this check, and a null entry returns early, so a recycled
        // holder keeps whatever it showed for its previous item.
        if (serviceViewHolder == null || dataBean == null) {
            return;
        }
        converData(serviceViewHolder, dataBean);

    }

    private void converData(@NonNull ServiceViewHolder serviceViewHolder, ServiceList.DataBean dataBean) {
        GlideUtils.loadUrl(context, dataBean.getService_images(), serviceViewHolder.icon);
        serviceViewHolder.title.setText(dataBean.getService_name());
       // Comparing from the literal side sends a null status to the else branch instead of
       // throwing.
       if("1".equals(dataBean.getUseStatu())){
           serviceViewHolder.state.setBackground(context.getResources().getDrawable(R.mipmap.statu_use_bottom));
           serviceViewHolder.state.setText(context.getString(R.string.in_using));
       }else {
           // Cleared on purpose because holders are recycled; without this a reused row would keep
           // another service's in-use background and text.
           serviceViewHolder.state.setBackground(new ColorDrawable(Color.TRANSPARENT));
           serviceViewHolder.state.setText("");

       }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public ImageView icon;
        public TextView title,state;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_service_zone_image);
            title = (TextView) itemView.findViewById(R.id.item_service_zone_title);
            state=(TextView) itemView.findViewById(R.id.state_view) ;
            //给图标、标题和状态添加点击监听器
            icon.setOnClickListener(this);
            title.setOnClickListener(this);
            state.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the tapped view, which is the icon, title or status label, and
            // the holder's position at the moment of the tap.
            if (itemClickListener != null) {
                itemClickListener.onServiceItemClick(v,getPosition());
            }

        }
    }



}
