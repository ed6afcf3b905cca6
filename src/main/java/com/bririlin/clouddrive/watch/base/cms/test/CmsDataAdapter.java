/*
 * Feeds a RecyclerView of CMS items, one TextView per item showing its resCode. It keeps the full
 * list and a filtered copy. A filtering flag, plus whether the copy is empty, decides which list
 * getItemCount, getItem and row binding use. Row clicks report the adapter position to a listener.
 */
package com.bririlin.clouddrive.watch.base.cms.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

import dispatch.MainThreadDispatcher;

import com.bririlin.clouddrive.watch.R;

public class CmsDataAdapter extends RecyclerView.Adapter<CmsDataAdapter.CmsDataViewHolder> {
    private final List<CMSDataItemDetail> allItems = new ArrayList<>();
    /**
     * True only after a non-empty key is passed to filter.
     */
    private boolean filtering = false;
    private final List<CMSDataItemDetail> filteredItems = new ArrayList<>();

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public CmsDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cms_view, parent, false);
        return new CmsDataViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(CmsDataViewHolder holder, int position) {
        CMSDataItemDetail item = getItem(position);
        // Rows show only the resCode.
        holder.textView.setText(item.resCode);
    }

    public void setItems(List<CMSDataItemDetail> items) {
        allItems.clear();
        filteredItems.clear();
        allItems.addAll(items);
        // The full list is replaced with a copy of items and the filtered one is cleared; the
        // refresh is posted to MainThreadDispatcher rather than done directly.
        MainThreadDispatcher.post(2, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void filter(String key) {
        if (StringUtils.isEmpty(key)) {
            filtering = false;
            notifyDataSetChanged();
        } else {
            filtering = true;
            List<CMSDataItemDetail> items = new ArrayList<>();
            final int size = allItems.size();
            for (int i = 0; i < size; i++) {
                CMSDataItemDetail item = allItems.get(i);
                // Case-sensitive substring match: with resCodes home_tip and search_bar, the key
                // tip keeps home_tip only.
                if (item.resCode.contains(key)) {
                    items.add(item);
                }
            }
            filteredItems.clear();
            filteredItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // When a filter matches nothing, the full list is counted again; for example, key xyz over
        // 5 items shows all 5. getItem applies the same rule and must stay in step.
        return filtering && !filteredItems.isEmpty() ? filteredItems.size() : allItems.size();
    }

    public CMSDataItemDetail getItem(int position) {
        List<CMSDataItemDetail> items = filtering && !filteredItems.isEmpty() ? filteredItems : allItems;
        return items.get(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class CmsDataViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public CmsDataViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() supplies the position that is passed to the click listener.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
