/*
 * Reads the hot questions from the remote config through HotQuestionsActivity's expandable list,
 * with each question as a group and its answer as that group's child. The first test waits until
 * the served questions reach the config and then builds a second activity that lists two of them.
 * The second test swaps the config singleton for one bound to this test's application, empties the
 * stored value, and expects no groups; it clears the singleton again before returning.
 */
package com.ralsadex.settings.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hot questions list the items of the remote config key "tct_google_hot_questions".
 */
@RunWith(RobolectricTestRunner.class)
public class HotQuestionsActivityTest {

    @Test
    public void listsTheConfiguredQuestions() throws Exception {
        LocalServer.start();
        // The first activity is only a context for the wait; a second one is built once the
        // questions are there, so it reads them when it is created.
        HotQuestionsActivity first = Robolectric.buildActivity(HotQuestionsActivity.class).setup().get();
        Waits.until("the remote config", () -> ServiceRemoteConfigInstance.getInstance(first)
                .getString("tct_google_hot_questions").contains("Why is my city's weather not updating?"));

        HotQuestionsActivity activity = Robolectric.buildActivity(HotQuestionsActivity.class).setup().get();
        ExpandableListAdapter questions = ((ExpandableListView) activity.findViewById(R.id.expand_list_view)).getExpandableListAdapter();
        // The served config holds two questions, each with its answer as the group's first child.
        assertEquals(2, questions.getGroupCount());
        assertEquals("Why is my city's weather not updating?", questions.getGroup(0));
        assertEquals("Check the network, then pull down on the main screen to refresh.", questions.getChild(0, 0));
        assertEquals("How do I add a city?", questions.getGroup(1));
    }

    @Test
    public void opensWithAnEmptyListWhenTheConfigGivesNoQuestions() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the remote config of this test's application, fetched from the platform
        ReflectionHelpers.setStaticField(ServiceRemoteConfigInstance.class, "instance", null);
        try {
            ServiceRemoteConfigInstance config = ServiceRemoteConfigInstance.getInstance(app);
            Waits.until("the remote config", () -> config.getString("tct_google_hot_questions")
                    .contains("Why is my city's weather not updating?"));
            // the platform's value for the key is empty
            app.getSharedPreferences("net_core_remote_config", Context.MODE_PRIVATE).edit()
                    .putString("tct_google_hot_questions", "").commit();

            // Built after the stored value was emptied, so it finds no questions and lists no
            // groups.
            HotQuestionsActivity activity = Robolectric.buildActivity(HotQuestionsActivity.class).setup().get();
            ExpandableListAdapter questions = ((ExpandableListView) activity.findViewById(R.id.expand_list_view)).getExpandableListAdapter();
            assertEquals(0, questions.getGroupCount());
        } finally {
            // Cleared again so later tests don't reuse a config bound to this test's application.
            ReflectionHelpers.setStaticField(ServiceRemoteConfigInstance.class, "instance", null);
        }
    }
}
