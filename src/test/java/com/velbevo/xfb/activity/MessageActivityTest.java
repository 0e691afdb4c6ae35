/*
 * Opens the notices screen and compares its items, in order, with the seeded notice texts, then
 * checks that the help and question screens show their string resources.
 */
package com.velbevo.xfb.activity;

import android.widget.ListView;

import com.velbevo.xfb.AppTestBase;
import com.velbevo.xfb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notices list, newest first; the help and questions pages show their texts. */
public class MessageActivityTest extends AppTestBase {

    @Test
    public void listsNoticesAndShowsHelpAndQuestions() {
        MessageActivity messages = launch(MessageActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        // The adapter is set only after the notices arrive, so counting items before that would
        // fail.
        waitFor(() -> list.getAdapter() != null);
        String[] seed = {"今晚 23:00 至次日 01:00 系统升级，期间暂停交易。", "结算卡变更请提前一个工作日提交。", "欢迎使用迅易付个人版！"};
        assertEquals(seed.length, list.getAdapter().getCount());
        for (int i = 0; i < seed.length; i++) {
            // Items are compared as the adapter returns them, so each item must equal the notice
            // text itself.
            assertEquals(seed[i], list.getAdapter().getItem(i));
        }

        String help = shown(launch(HelpActivity.class));
        assertTrue(help, help.contains(messages.getString(R.string.screen_help_text)));
        String questions = shown(launch(QuestionActivity.class));
        // Only questions and answers 1 and 4 are sampled, not the whole list.
        for (int id : new int[]{R.string.screen_question_1, R.string.screen_answer_1, R.string.screen_question_4, R.string.screen_answer_4}) {
            assertTrue(questions, questions.contains(messages.getString(id)));
        }
    }
}
