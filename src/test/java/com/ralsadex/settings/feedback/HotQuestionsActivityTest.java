package com.ralsadex.settings.feedback;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.net.core.service.config.ServiceRemoteConfigInstance;
import com.ralsadex.settings.R;
import com.ralsalia.spacebase.Waits;
import com.ralsalia.weather.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Hot questions list the items of the remote config key "tct_google_hot_questions".
 */
@RunWith(RobolectricTestRunner.class)
public class HotQuestionsActivityTest {

    @Test
    public void listsTheConfiguredQuestions() throws Exception {
        LocalServer.start();
        HotQuestionsActivity first = Robolectric.buildActivity(HotQuestionsActivity.class).setup().get();
        Waits.until("the remote config", () -> ServiceRemoteConfigInstance.getInstance(first)
                .getString("tct_google_hot_questions").contains("Why is my city's weather not updating?"));

        HotQuestionsActivity activity = Robolectric.buildActivity(HotQuestionsActivity.class).setup().get();
        ExpandableListAdapter questions = ((ExpandableListView) activity.findViewById(R.id.expand_list_view)).getExpandableListAdapter();
        assertEquals(2, questions.getGroupCount());
        assertEquals("Why is my city's weather not updating?", questions.getGroup(0));
        assertEquals("Check the network, then pull down on the main screen to refresh.", questions.getChild(0, 0));
        assertEquals("How do I add a city?", questions.getGroup(1));
    }
}
