/*
 * Binds message records to card rows in a RecyclerView and passes user actions and read-state
 * changes to an OnRecycleOnClickListener. Each row shows a title, the content, and a relative time
 * computed against the serviceTime given by the caller. The record's content type decides which
 * parts of the MoreTextView and the banner appear, and whether the row reports itself read when it
 * is bound. The unread dot is shown only for content type 0. setAllRead clears it by marking every
 * record read and rebinding, and a card click hides it at once. Most methods first give the call
 * to PatchProxy and return its result when it is supported.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.time.GetTimeAgo;
import com.lornelia.netbar.widget.textview.MoreTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<MessageData.DataBean> list;
    private Context context;
    /**
     * Reference time for GetTimeAgo; it is set in the constructor, and setData does not change it.
     */
    public String serviceTime = "";

    public MessageAdapter(Context context, List<MessageData.DataBean> list, String serviceTime) {
        this.context = context;
        this.list = list;
        this.serviceTime = serviceTime;
    }

    public void setOnItemClickListener(OnRecycleOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before any row with content type 1 or 2 is bound, because those branches call it
     * without a null check. The click handlers do check it for null.
     */
    public OnRecycleOnClickListener listener;

    public void setData(List<MessageData.DataBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1574, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Replaces the reference instead of copying it, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 把所有消息标记为已读
     */
    public void setAllRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1575, new Class[0], void.class).isSupported) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Changes the records in place, so the list held by the caller sees the read flags
            // too. Only type 0 rows show the dot, so only those change on screen.
            list.get(i).setIs_read(1);
        }
        notifyDataSetChanged();
    }


    // 把时间戳按指定格式转换成字符串
    public static String getDateToString(long time, String format) {
        // The method is static, so the proxy gets a null receiver with the static flag set.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, 1576,
                new Class[]{long.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // time is read as milliseconds since the epoch, and format is a SimpleDateFormat pattern
        // applied with the default locale and time zone.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
              false, 1577, new Class[]{ViewGroup.class, int.class}, MessageHolder.class);
      if (result.isSupported) {
          return (MessageHolder) result.result;
      }
        View view = LayoutInflater.from(context).inflate(R.layout.view_messagesact_item, null, false);
        return new MessageHolder(view);
    }

    @Override
    public int getItemCount() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1579, new Class[0],
              int.class);
      if (result.isSupported) {
          return (Integer) result.result;
      }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the row at the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
       if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1578,
               new Class[]{MessageHolder.class, int.class}, void.class).isSupported) {
           return;
       }
        // Final so the click handlers below capture this row's record.
        final MessageData.DataBean messageData = list.get(position);
        if(messageData!=null){
            holder.content.setText(messageData.getMsg_content());
            holder.message_title.setText(messageData.getMsg_title());
            // Padded with two spaces on each side for display.
            String timeAgo = GetTimeAgo.getTimeAgo(serviceTime, messageData.getCtime());
            holder.time.setText("  "+timeAgo+"  ");
            // For type 0, the detail part is shown, the more part is hidden, the title line is
            // removed, and the banner appears only when image_url is non-empty. A row bound with
            // an empty URL has its banner hidden again.
            if (messageData.getContent_type()==0){
                holder.content.setDetailLayout(View.VISIBLE);
                holder.content.setMoreLayout(View.GONE);
                //把条目上面的一条线GONE掉
                holder.view_title_line.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(messageData.getImage_url())){
                    //展示banner
                    holder.iv_message_banner.setVisibility(View.VISIBLE);
                    GlideUtils.loadUrl(context, messageData.getImage_url(), holder.iv_message_banner);
                }else {
                    holder.iv_message_banner.setVisibility(View.GONE);
                }
            }
            // Types 1 and 2 have no detail part. Read is reported on every bind, so a row that
            // scrolls back into view reports it again.
            if (messageData.getContent_type()==1){
                holder.content.setDetailLayout(View.GONE);
                holder.content.setMoreLayout(View.GONE);
                //0为未读，1为已读
                listener.onSetRead(messageData);
            }
            // Type 2 differs from type 1 only in showing the more part.
            if (messageData.getContent_type()==2){
                holder.content.setDetailLayout(View.GONE);
                holder.content.setMoreLayout(View.VISIBLE);
                //0为未读，1为已读
                listener.onSetRead(messageData);
            }

            // For example, is_read 0 with type 0 shows the dot, while is_read 0 with type 2 keeps
            // it hidden, since such rows report read when bound.
            if (messageData.getIs_read() != 1&&messageData.getContent_type()==0) {
                holder.red_point.setVisibility(View.VISIBLE);
            } else {
                holder.red_point.setVisibility(View.INVISIBLE);
            }
            //条目点击事件
            holder.cardview_message.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                   if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1582,
                           new Class[]{View.class}, void.class).isSupported) {
                       return;
                   }
                    if (listener!=null){
                        holder.red_point.setVisibility(View.INVISIBLE);
                        listener.onItemClick(v, 0, messageData);
                    }
                }
            });
            //详情点击事件
            holder.content.getDetailView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                   if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1583,
                           new Class[]{View.class}, void.class).isSupported) {
                       return;
                   }
                    if (listener!=null){
                        listener.onItemClick(v, 1, messageData);
                    }
                }
            });
        }
    }


    /**
     * Looks up, once per row, the views that onBindViewHolder fills in.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView message_title, time, title;
        public MoreTextView content;
        private ImageView red_point;
        public LinearLayout topLy;
        public RoundedImageView icon;
        public ImageView iv_message_banner;
        public View view_title_line;
        public CardView cardview_message;

        public MessageHolder(View itemView) {
            super(itemView);
            content = (MoreTextView) itemView.findViewById(R.id.more);
            time = itemView.findViewById(R.id.tv_message_time);
            red_point = itemView.findViewById(R.id.iv_message_red_point);
            iv_message_banner = itemView.findViewById(R.id.iv_message_banner);
            view_title_line = itemView.findViewById(R.id.view_title_line);
            message_title = itemView.findViewById(R.id.message_title);
            cardview_message = itemView.findViewById(R.id.cardview_message);
        }
    }

    /**
     * type in onItemClick is 0 for a card click and 1 for a detail click; onSetRead is called
     * while binding content types 1 and 2.
     */
    public interface OnRecycleOnClickListener {
        public void onItemClick(View view, int type, MessageData.DataBean messageBean);

        public void onSetRead(MessageData.DataBean messageBean);
    }
}
