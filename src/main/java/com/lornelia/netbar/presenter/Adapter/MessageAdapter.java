/*
 * Binds PushMessage items to view_messagesact_item rows through RecyclerAdapter's convert hook.
 * Each bind formats the message time, fills in the title and content, and shows the open icon only
 * for web actions.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.PushMessage;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAdapter extends RecyclerAdapter<PushMessage> {

    public MessageAdapter(RecyclerView recyclerView){
        super(recyclerView, R.layout.view_messagesact_item);
    }

    @Override
    public void convert(ViewHolder holder, PushMessage bean, int position) {

        // A null item leaves the row untouched.
        if (bean == null){
            return;
        }

        String strTitle = bean.getStrTitle();
        String strContent = bean.getStrContent();
        ImageView imageView = holder.getImageView(R.id.messageAct_item_open);
        long strTime = bean.getStrTime();


        // A formatting failure is logged and leaves the time field as it was, rather than aborting
        // the rest of the bind.
        try {
            String strResult = getDateToString(strTime, "MM-dd HH:mm");
            holder.getTextView(R.id.messagesAct_item_time).setText(strResult);
        }catch(Exception e){
            MLog.e("[MessageAdapter001] "+e.getMessage());
        }

        // An empty title or content leaves the TextView with whatever text it already held.
        if (!TextUtils.isEmpty(strTitle)){
            holder.getTextView(R.id.messagesAct_item_title).setText(strTitle);
        }

        if (!TextUtils.isEmpty(strContent)){
            holder.getTextView(R.id.messagesAct_item_content).setText(strContent);
        }

        //如果是跳转到网页，显示打开图标
        if ("web".equals(bean.getStrAction())){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }


    }


    /**
     * Reads milSecond as milliseconds since the epoch and formats it in the default time zone and
     * locale. A new SimpleDateFormat is built on each call, so callers never share one instance.
     */
    public static  String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
