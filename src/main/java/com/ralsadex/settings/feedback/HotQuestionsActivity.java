/*
 * Shows frequently asked questions from remote config as an expandable list, with one group per
 * question and its answer as the only child. loadQuestions reads the config string under a fixed
 * key, parses it as a JSON array of objects with "key" and "value" fields, and passes the parallel
 * group and child lists to ExpandableListViewAdapter.
 */
package com.ralsadex.settings.feedback;

import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.core.service.config.ServiceRemoteConfigInstance;
import com.ralsadex.settings.R;
import com.ralsadex.settings.base.TitleActivity;
import com.ralsadex.settings.utils.SettingUtil;

import java.util.ArrayList;
import java.util.List;

public class HotQuestionsActivity extends TitleActivity {

    private ExpandableListView expandableList;

    @Override
    protected void initContent() {
        expandableList = (ExpandableListView) findViewById(R.id.expand_list_view);
    }

    @Override
    protected void setupContent() {
        loadQuestions();
    }


    @Override
    protected int getContentLayout() {
        return R.layout.content_hotquestions;
    }

    private void loadQuestions() {
        String key = getRemoteConfigKey();
        List<String> list = new ArrayList<>();
        List<List<String>> children = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(ServiceRemoteConfigInstance.getInstance(this).getString(key));
        // A null array leaves both lists empty and the adapter is still set; for example,
        // [{"key":"Q1","value":"A1"}] gives the groups [Q1] and the children [[A1]].
        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            list.add(obj.getString("key"));
            List<String> values = new ArrayList<>();
            values.add(obj.getString("value"));
            children.add(values);
        }
        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(this);
        adapter.setData(list, children);
        expandableList.setAdapter(adapter);
    }

    private String getRemoteConfigKey() {
        SettingUtil.getChannelKey();
        SettingUtil.getProject();
        return "tct_google_hot_questions";
    }
}
