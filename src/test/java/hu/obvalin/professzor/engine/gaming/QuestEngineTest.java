/*
 * Drives QuestEngine directly with a scene that only records game events and a factory that hands
 * out Q questions whose check result each test sets beforehand. start builds both from one
 * settings object. answer then reads the event that one answer raised by its index. The tests pin
 * the event order of a quest, the outcome and score of each kind of answer, and how the question
 * and quest timers behave across pause and resume.
 */
package hu.obvalin.professzor.engine.gaming;

import static hu.obvalin.professzor.engine.gaming.QuestEngine.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import hu.obvalin.professzor.engine.common.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class QuestEngineTest {
    /**
     * Question whose check returns whatever result holds and records the answer it was given; each
     * Q starts with one try, 2 points and a penalty of 1.
     */
    static class Q extends Question {
        JSONObject result, got;
        Q(JSONObject c) throws Exception {
            super(c, null);
            details.put("tries", 1).put("points", 2).put("penalty", 1);
        }
        @Override public JSONObject check(JSONObject answer) {
            got = answer;
            return result;
        }
    }

    final List<Integer> events = new ArrayList<Integer>();
    final List<Object> data = new ArrayList<Object>();
    JSONObject settings;
    QuestEngine engine;

    void start(int questions) throws Exception {
        settings = new JSONObject("{gameId:7,gameKey:t,level:0,maxQuestionTime:1000,maxTime:2500}")
                .put("questions", questions);
        // Loads and shows nothing; gameEvent appends to events and data together, so index i of
        // both lists belongs to the same event.
        GameScene scene = new GameScene(new JSONObject("{key:t,sound:false}"), settings, null) {
            @Override protected void loadGameResources() {}
            @Override public void startGame() {}
            @Override public void gameEvent(int type, Object d) { events.add(type); data.add(d); }
            @Override protected void showQuestion(Question q) {}
            @Override protected void showRightAnswer(Question q) {}
        };
        engine = new QuestEngine(settings, new QuestionFactory(settings, null) {
            @Override public Question getQuestion() throws Exception { return new Q(config); }
        }, scene);
    }

    /**
     * Sets the result the current question's check will return and its tries, answers, and returns
     * the first event raised, or null when none was; the answer carries the event count so that
     * assertSame can prove check received this very object.
     */
    Integer answer(String result, int tries) throws Exception {
        Q q = (Q) engine.getCurrentQuestion();
        q.result = result == null ? null : new JSONObject(result);
        q.details.put("tries", tries);
        int n = events.size();
        JSONObject a = new JSONObject().put("data", n);
        engine.checkAnswer(a);
        if (events.size() == n) return null;
        assertSame(a, q.got);
        return events.get(n);
    }

    @Test
    public void questRunsItsQuestionsAndStopsOnce() throws Exception {
        start(2);
        // Next calls past the question count raise nothing; only stop adds EVT_QUEST_STOPPED, with
        // null data.
        for (int i = 0; i < 4; i++) engine.next();
        engine.stop();
        assertEquals(asList(EVT_QUEST_STARTED, EVT_QUESTION_STARTED, EVT_QUESTION_STARTED,
                EVT_QUEST_STOPPED), events);
        assertTrue(data.get(1) instanceof Q && data.get(2) instanceof Q && data.get(1) != data.get(2));
        assertNull(data.get(3));
    }

    @Test
    public void answerOutcomesScoreAndCloseTheQuestion() throws Exception {
        start(5);
        engine.next();
        // A null check result leaves the question open with EVT_QUESTION_IDLE, so the following
        // answer still reaches it.
        assertEquals(EVT_QUESTION_IDLE, (int) answer(null, 1));
        assertEquals(EVT_QUESTION_PASS, (int) answer("{isPassed:true}", 1));
        engine.next();
        assertEquals(EVT_QUESTION_SUCCESS, (int) answer("{isCorrect:true}", 1));
        assertNull(answer("{isCorrect:true}", 1));
        engine.next();
        assertEquals(EVT_QUESTION_IDLE, (int) answer("{isCorrect:false}", 1));
        // With tries set to 0, the same wrong answer fails the question instead of idling.
        assertEquals(EVT_QUESTION_FAIL, (int) answer("{isCorrect:false}", 0));
        engine.next();
        engine.skipAsCorrectAnswer();
        assertEquals(EVT_QUESTION_SUCCESS, (int) events.get(events.size() - 1));
        JSONObject s = engine.getScoresForGame(settings);
        // The totals fit 2 points for each of the two successes less a penalty of 1 for the
        // failure, with correct counting successes and questions counting the four started, not
        // the five configured.
        assertEquals("3 2 4", s.getInt("score") + " " + s.getInt("correct") + " " + s.getInt("questions"));
    }

    @Test
    public void questionAndQuestTimeouts() throws Exception {
        start(3);
        engine.timePassed(5);
        engine.next();
        // Neither the 5 seconds before the first question nor 0.6 here times out; 0.6 + 0.5 = 1.1
        // passes the one-second question limit.
        engine.timePassed(0.6F);
        engine.timePassed(0.5F);
        assertEquals(asList(EVT_QUEST_STARTED, EVT_QUESTION_STARTED, EVT_QUESTION_TIMEOUT), events);
        assertSame(engine.getCurrentQuestion(), data.get(2));
        engine.timePassed(0.9F);
        // After its timeout the question ignores even a correct answer.
        assertNull(answer("{isCorrect:true}", 1));
        engine.next();
        engine.timePassed(0.4F);
        engine.pause();
        engine.timePassed(5);
        engine.resume();
        engine.timePassed(0.2F);
        // Quest time reaches 0.6 + 0.5 + 0.9 + 0.4 = 2.4 before the pause, the paused 5 seconds do
        // not count, and 0.2 more makes 2.6, past the 2.5-second limit.
        assertEquals(asList(EVT_QUESTION_STARTED, EVT_QUEST_PAUSED, EVT_QUEST_RESUMED, EVT_QUEST_TIMEOUT),
                events.subList(3, events.size()));
    }
}
