/*
 * Runs one quest: each call to next() draws a question from the factory until the "questions"
 * setting is used up, then stops the quest. Answers go through the current Question's check, and
 * the engine keeps the correct count, the score and the elapsed time. Every change is reported
 * through scene.gameEvent, with an EVT code and either the current question, null or a scores
 * object. The scene must call next() to start the quest and to start each later question. After
 * stop(), next, pause and timePassed do nothing; while paused, checkAnswer and timePassed are
 * ignored until resume().
 */
package hu.obvalin.professzor.engine.gaming;

import hu.obvalin.professzor.engine.common.scenes.GameScene;

import org.andengine.util.debug.Debug;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one quest of "questions" questions and reports its course to the scene's gameEvent. Times
 * in the settings are milliseconds; the scene hands on the seconds that pass.
 */
public class QuestEngine {
    /**
     * Codes 1 to 5 concern the whole quest and 10 to 15 a single question; each is the first
     * argument of scene.gameEvent.
     */
    public static final int EVT_QUEST_STARTED = 1;
    public static final int EVT_QUEST_STOPPED = 2;
    public static final int EVT_QUEST_PAUSED = 3;
    public static final int EVT_QUEST_RESUMED = 4;
    public static final int EVT_QUEST_TIMEOUT = 5;
    public static final int EVT_QUESTION_STARTED = 10;
    public static final int EVT_QUESTION_SUCCESS = 11;
    public static final int EVT_QUESTION_FAIL = 12;
    public static final int EVT_QUESTION_PASS = 13;
    public static final int EVT_QUESTION_IDLE = 14;
    public static final int EVT_QUESTION_TIMEOUT = 15;

    private final JSONObject settings;
    private final QuestionFactory factory;
    private final GameScene scene;
    /**
     * Total number of questions, read once in the constructor; getInt throws JSONException if
     * "questions" is missing.
     */
    private final int questions;
    private Question currentQuestion = null;
    private int asked = 0;
    private int correct = 0;
    private int score = 0;
    /**
     * Both clocks count seconds from timePassed. questTime runs from the start of the quest and
     * questionTime is reset by each next().
     */
    private float questTime = 0;
    private float questionTime = 0;
    private boolean started = false;
    private boolean stopped = false;
    private boolean paused = false;
    // true while the current question waits for its answer
    private boolean questionOpen = false;

    public QuestEngine(JSONObject gameSettings, QuestionFactory factory, GameScene scene)
            throws JSONException {
        settings = gameSettings;
        this.factory = factory;
        this.scene = scene;
        questions = gameSettings.getInt("questions");
    }

    /**
     * Starts the quest on the first call; then starts the next question, or stops the quest after
     * the last one.
     */
    public void next() throws Exception {
        if (stopped) {
            return;
        }
        // The first call sends EVT_QUEST_STARTED before the first EVT_QUESTION_STARTED, so the
        // scene sees them in that order.
        if (!started) {
            started = true;
            scene.gameEvent(EVT_QUEST_STARTED, null);
        }
        // With questions = 3, calls one to three start questions (asked becomes 1, 2, 3) and the
        // fourth call stops the quest; with 0 the first call starts the quest and stops it at
        // once.
        if (asked < questions) {
            currentQuestion = factory.getQuestion();
            asked++;
            questionTime = 0;
            questionOpen = true;
            scene.gameEvent(EVT_QUESTION_STARTED, currentQuestion);
        } else {
            stop();
        }
    }

    public void stop() throws Exception {
        // Only the first call sends EVT_QUEST_STOPPED; later calls return here.
        if (stopped) {
            return;
        }
        stopped = true;
        questionOpen = false;
        scene.gameEvent(EVT_QUEST_STOPPED, null);
    }

    /**
     * Hands an answer ({"data": ...}, or null for a pass) to the current question.
     */
    public void checkAnswer(JSONObject answer) throws Exception {
        // questionOpen is only true after next() has set currentQuestion, so this guard also keeps
        // currentQuestion non-null below.
        if (!questionOpen || paused) {
            return;
        }
        JSONObject result = currentQuestion.check(answer);
        JSONObject details = currentQuestion.getDetails();
        if (result == null) {
            scene.gameEvent(EVT_QUESTION_IDLE, currentQuestion);
        } else if (result.optBoolean("isPassed")) {
            questionOpen = false;
            scene.gameEvent(EVT_QUESTION_PASS, currentQuestion);
        } else if (result.optBoolean("isCorrect")) {
            success();
        } else if (details.getInt("tries") > 0) {
            scene.gameEvent(EVT_QUESTION_IDLE, currentQuestion);
        } else {
            questionOpen = false;
            // With score 2 and penalty 1 the score drops to 1; nothing keeps it from going below
            // zero.
            score -= details.getInt("penalty");
            scene.gameEvent(EVT_QUESTION_FAIL, currentQuestion);
        }
    }

    /**
     * The current question counts as correctly answered.
     */
    public void skipAsCorrectAnswer() {
        // Only an open question can be credited, so a second call, or a call after a timeout, adds
        // no points.
        if (!questionOpen) {
            return;
        }
        try {
            success();
        } catch (Exception e) {
            Debug.e("cannot finish the question as correct: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void success() throws Exception {
        // The question is closed before the event, so any answer the scene sends while handling
        // EVT_QUESTION_SUCCESS is ignored.
        questionOpen = false;
        correct++;
        score += currentQuestion.getDetails().getInt("points");
        scene.gameEvent(EVT_QUESTION_SUCCESS, currentQuestion);
    }

    public void pause() throws Exception {
        // The pause event carries the scores so far, built from the settings given to the
        // constructor.
        if (!started || stopped || paused) {
            return;
        }
        paused = true;
        scene.gameEvent(EVT_QUEST_PAUSED, getScoresForGame(settings));
    }

    public void resume() throws Exception {
        if (!paused) {
            return;
        }
        paused = false;
        scene.gameEvent(EVT_QUEST_RESUMED, null);
    }

    /**
     * Counts the seconds that passed against maxQuestionTime and maxTime.
     */
    public void timePassed(float seconds) throws Exception {
        if (!started || stopped || paused) {
            return;
        }
        questTime += seconds;
        questionTime += seconds;
        // The limits are in milliseconds: with maxTime 60000 this fires once questTime reaches 60
        // s. It does not set stopped, so it fires again on every later call until stop() is
        // called. In the same tick it takes precedence over the question timeout.
        if (questTime * 1000 >= settings.getLong("maxTime")) {
            questionOpen = false;
            scene.gameEvent(EVT_QUEST_TIMEOUT, null);
        } else if (questionOpen && questionTime * 1000 >= settings.getLong("maxQuestionTime")) {
            questionOpen = false;
            scene.gameEvent(EVT_QUESTION_TIMEOUT, currentQuestion);
        }
    }

    public Question getCurrentQuestion() {
        return currentQuestion;
    }

    /**
     * gameId, gameKey and level come from the argument, while the counts come from the engine;
     * "questions" is the number asked so far, not the total.
     */
    public JSONObject getScoresForGame(JSONObject gameSettings) throws JSONException {
        JSONObject scores = new JSONObject();
        scores.put("gameId", gameSettings.getInt("gameId"));
        scores.put("gameKey", gameSettings.getString("gameKey"));
        scores.put("level", gameSettings.getInt("level"));
        scores.put("score", score);
        scores.put("correct", correct);
        scores.put("questions", asked);
        return scores;
    }
}
