/*
 * Wires a search box, a RecyclerView and a CmsDataAdapter together. Text typed in the box filters
 * the adapter by resCode, CmsDetailPresenter receives item clicks, and the CMS data is loaded and
 * sorted once after the views are set up. showDetail reads the item at a position from whatever
 * list the adapter is currently showing.
 */
package com.bririlin.clouddrive.watch.base.cms.test;

import app.cms.ui.CmsDetailPresenter;
import app.cms.ui.CmsInfoDialog;
import app.cms.ui.CmsResCodeComparator;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.model.bean.CMSDataItemDetail;

import java.util.Collections;
import java.util.List;

import dispatch.MainThreadDispatcher;

import com.bririlin.clouddrive.watch.R;

/**
 * Debug screen that lists the effective CMS data sorted by CmsResCodeComparator, with filtering by
 * resCode and a detail dialog per item.
 */
public class CMSDataDetailActivity extends Activity {
    private RecyclerView recyclerView;
    private CmsDataAdapter adapter;
    private EditText searchInput;

    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmsdata_detail);

        setTitle("本地CMS数据");
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setBackgroundResource(R.drawable.user_feedback_content_input_box_bg);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search box applies an empty filter, so all items are shown again
                // after the text is emptied.
                if (!TextUtils.isEmpty(s)) {
                    applyFilter(s.toString());
                } else {
                    applyFilter("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.rv_cms);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CmsDataAdapter();
        adapter.setHasStableIds(true);
        // The presenter, built with this activity, is the adapter's click listener.
        adapter.setListener(new CmsDetailPresenter(this));
        recyclerView.setAdapter(adapter);

        // Loading is handed to MainThreadDispatcher and runs only after the adapter is created and
        // attached, which loadData needs.
        MainThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        // The returned list is sorted in place by CmsResCodeComparator before being handed to the
        // adapter, which copies its contents.
        List<CMSDataItemDetail> items = CMSService.getInstance().getAllEffectiveCMSData();
        Collections.sort(items, new CmsResCodeComparator());
        adapter.setItems(items);
    }

    public void showDetail(int position) {
        // Position is resolved against the filtered list while a filter has matches, else the full
        // list, matching what the row shows.
        CMSDataItemDetail item = adapter.getItem(position);

        // Only the item's data field is shown in the dialog.
        String data = item.data;
        CmsInfoDialog dialog = new CmsInfoDialog(CMSDataDetailActivity.this);
        dialog.setDetailText(data);
        dialog.show();
    }

    private void applyFilter(String key) {
        // An empty key ends filtering and shows every item.
        adapter.filter(key);
    }
}
