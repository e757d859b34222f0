/*
 * Shows customer-service contacts in a RecyclerView, one row per ServiceBean. Each row has a label
 * chosen by the entry's type code, the contact number, and a copy control that puts the number on
 * the clipboard and shows a toast. The layout, view ids and strings are looked up by name through
 * ResourceUtil.
 */
package app.ui.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ResourceUtil;
import app.util.ToastUtil;

import com.galravex.gamesdk.login.bean.ServiceBean;

import java.util.List;

/**
 * @Description: 客服列表适配器
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    /**
     * Held by reference, not copied. Each bind and getItemCount read it directly, so it must not
     * be null.
     */
    public List<ServiceBean> services;
    public Context context;
    /**
     * All rows share these two fields, and each bind or click overwrites them.
     */
    public ClipData clipData;
    public ClipboardManager clipboardManager;

    public ServiceAdapter(Context context, List<ServiceBean> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, ResourceUtil.getLayout("itemservice"), null);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, final int position) {
        // Fetched again on every bind and stored in the shared field that the click listeners
        // read.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器

        String type = services.get(position).getChat_service_type();
        // new Integer(String) parses the type code; for example, "2" gives 2 and the group label.
        // A null or non-numeric code throws NumberFormatException during binding.
        int serviceType = new Integer(type);

        if (serviceType == 1) {
            holder.typeView.setText(ResourceUtil.getString("qq_content_service"));
        } else if (serviceType == 2) {
            holder.typeView.setText(ResourceUtil.getString("qq_group"));
        } else if (serviceType == 3) {
            holder.typeView.setText(ResourceUtil.getString("wx_content_service"));
        } else if (serviceType == 4) {
            holder.typeView.setText(ResourceUtil.getString("wx_official_account"));
        } else {
            // Any code other than 1 to 4, such as 0 or 7, falls back to the phone-service label.
            holder.typeView.setText(ResourceUtil.getString("phone_service"));
        }
        // Concatenating with "" turns the number into text before setText.
        holder.numberView.setText(services.get(position).getChat_service_number() + "");

        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw number under the clip label "copy", not the text shown in the
                // view.
                clipData = ClipData.newPlainText("copy", services.get(position).getChat_service_number());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.show(ResourceUtil.getString("copy_success"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView numberView;
        public TextView copyView;

        /**
         * The views are looked up once per holder by resource name and reused on every later bind.
         */
        public ServiceViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(ResourceUtil.getId("type"));
            numberView = itemView.findViewById(ResourceUtil.getId("number"));
            copyView = itemView.findViewById(ResourceUtil.getId("copy"));
        }
    }

}
