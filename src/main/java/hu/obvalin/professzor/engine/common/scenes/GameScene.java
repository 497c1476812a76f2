/*
 * Base of the games. SceneManager calls onCreate, which attaches hidden right and wrong markers
 * and the HUD, loads the game's resources and starts a per-frame handler that feeds elapsed time
 * to the quest while the timer is on; startGame then runs the game. Each question passes through
 * gameLoop, which clears the previous elements before the subclass shows new ones through
 * registerElement. Touches on elements come back through onElementMove and onElementReleased,
 * answers go to the QuestEngine, and the effect, HUD and page methods show the outcome.
 */
package hu.obvalin.professzor.engine.common.scenes;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.GameHUD;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.engine.common.managers.screen.ScreenPointer;
import hu.obvalin.professzor.engine.gaming.QuestEngine;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.QuestionFactory;
import hu.obvalin.professzor.engine.gaming.Randomizer;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.debug.Debug;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scene of a game: its elements, the HUD, the right / wrong markers and the pages shown over
 * the game. The game itself makes the questions' elements and reacts to the quest's events.
 */
public abstract class GameScene extends Scene {
    // pictures of the bundle shared by the games
    private static final int GOOD_MARKER = 0;
    private static final int BAD_MARKER = 1;
    private static final int PAUSED_PAGE = 6;
    private static final int RESULT_PAGE = 7;

    /**
     * Markers draw below the HUD and pages above both; these indexes take effect only when
     * sortChildren runs.
     */
    private static final int MARKER_Z = 1500;
    private static final int HUD_Z = 2000;
    private static final int PAGE_Z = 3000;

    protected SceneDescriptor descriptor;
    protected JSONObject gameSettings;
    protected ResourceBundle otherBundle;
    protected Randomizer randomizer;
    protected QuestionFactory questionFactory;
    protected QuestEngine questEngine;
    /**
     * Read on every frame by the update handler; while it is false the quest's clock stands still.
     */
    public boolean timerEnabled = false;
    protected boolean soundOn;
    /**
     * Set by GameElement on a press; successEffect and failEffect play on it.
     */
    public GameElement lastClicked = null;
    protected ScreenPointer cursor;
    protected Sprite goodMarker;
    protected Sprite badMarker;
    /**
     * The current question's elements in registration order; gameLoop empties it.
     */
    protected ArrayList<GameElement> elements = new ArrayList<GameElement>();

    public GameScene(JSONObject sSettings, JSONObject gSettings, ResourceBundle otherBundle)
            throws Exception {
        // sSettings must hold "key" and "sound", or getString and getBoolean throw.
        descriptor = new SceneDescriptor(sSettings.getString("key"));
        soundOn = sSettings.getBoolean("sound");
        gameSettings = gSettings;
        this.otherBundle = otherBundle;
    }

    public void onCreate() throws Exception {
        cursor = new ScreenPointer();
        goodMarker = addMarker(GOOD_MARKER);
        badMarker = addMarker(BAD_MARKER);
        GameHUD hud = new GameHUD(this, otherBundle);
        hud.setZIndex(HUD_Z);
        // SceneManager keeps this HUD for the effect methods, so a later scene's onCreate replaces
        // it.
        attachChild(hud);
        SceneManager.setHUD(hud);
        loadGameResources();
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float secondsElapsed) {
                // questEngine is set by the game, not here, so this check skips frames before that
                // happens.
                if (timerEnabled && questEngine != null) {
                    try {
                        questEngine.timePassed(secondsElapsed);
                    } catch (Exception e) {
                        Debug.e("cannot count the quest's time: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sorts at once so the markers and HUD draw by their z indexes.
        sortChildren(true);
    }

    private Sprite addMarker(int picture) {
        Sprite marker = new Sprite(0, 0, otherBundle.get(picture), SceneManager.getVBO());
        marker.setVisible(false);
        marker.setZIndex(MARKER_Z);
        attachChild(marker);
        return marker;
    }

    protected abstract void loadGameResources() throws Exception;

    public abstract void startGame();

    public abstract void gameEvent(int eventType, Object data) throws Exception;

    protected abstract void showQuestion(Question question) throws Exception;

    protected abstract void showRightAnswer(Question question) throws Exception;

    /** Puts the element on the scene; a responsive one takes touches. */
    public void registerElement(GameElement element, boolean responsive, Object userData) {
        // The user data becomes the answer's "data" when the element is released.
        element.setUserData(userData);
        element.setResponsive(responsive);
        elements.add(element);
        attachChild(element);
        if (responsive) {
            // Only registered areas get touches, so a non-responsive element is drawn but never
            // tapped.
            registerTouchArea(element);
        }
    }

    /** The first element in that cell, or null. */
    public GameElement getElementByCellIndex(int index) {
        // Returns the first match in registration order; index -1 finds an element that stands in
        // no cell.
        for (GameElement element : elements) {
            if (element.getCellIndex() == index) {
                return element;
            }
        }
        return null;
    }

    /** Removes the last question's elements and shows this one. */
    protected void gameLoop(Question question) throws Exception {
        // Undoes both halves of registerElement for each element before the list is cleared.
        for (GameElement element : elements) {
            detachChild(element);
            unregisterTouchArea(element);
        }
        elements.clear();
        // Cleared so that no effect plays on an element of the previous question.
        lastClicked = null;
        showQuestion(question);
    }

    /** Sends an answer ({"data": ...}, or null for a pass) to the quest. */
    public void sendAnswer(JSONObject answer) {
        try {
            // Errors from the check are logged and not thrown, so the touch handlers that call
            // this keep running.
            questEngine.checkAnswer(answer);
        } catch (Exception e) {
            Debug.e("cannot check the answer: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /** Pauses a running quest. */
    public void pauseQuest() {
        try {
            questEngine.pause();
        } catch (Exception e) {
            Debug.e("cannot pause the quest: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /** A tap answers with the element's user data. */
    public void onElementReleased(GameElement element, TouchEvent event, float localX,
            float localY) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("data", element.getUserData());
        sendAnswer(answer);
    }

    public void onElementMove(GameElement element, TouchEvent event, float localX, float localY)
            throws Exception {
        // a tapped element is not dragged
    }

    public void onCellIndexAboutToChange(GameElement element, int oldIndex, int newIndex) {
        // elements of a tap game stand in no cells
    }

    public void onCellIndexChanged(GameElement element, int oldIndex, int newIndex) {
        // elements of a tap game stand in no cells
    }

    protected void disableGameElements() {
        for (GameElement element : elements) {
            element.setResponsive(false);
        }
    }

    /** Every element that is neither fixed nor the exception falls off the screen. */
    protected void AnimateFallDownGameElements(GameElement except) {
        // Moving each element's top edge to the screen height takes it fully below the screen in 1
        // second, keeping its x.
        float bottom = ApplicationManager.screenSize.getHeight();
        for (GameElement element : elements) {
            if (!element.isFixed() && element != except) {
                Animator.moveTo(element, element.getX(), bottom, 1.0F, null);
            }
        }
    }

    protected void successEffect(Question question) {
        // Nothing plays when no element was pressed since the last gameLoop.
        if (lastClicked != null) {
            lastClicked.successEffect(null);
        }
    }

    protected void failEffect(Question question) {
        if (lastClicked != null) {
            lastClicked.failEffect(null);
        }
    }

    /** Shows the right answer and the failed professor, then starts the next question. */
    protected void questionTimeoutEffect(Question question) throws Exception {
        // The elements stop reacting first, so no answer arrives while the right answer is shown.
        disableGameElements();
        showRightAnswer(question);
        // Copied to a final local for the listener. next runs only after the failed professor's
        // animation ends, 0.5 s of stamping plus 1.0 s of hold.
        final QuestEngine engine = questEngine;
        SceneManager.getHUD().showFailedAnimation(new IEventListener() {
            @Override
            public void event(Object data) {
                try {
                    engine.next();
                } catch (Exception e) {
                    Debug.e("cannot advance after a timeout: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    protected void idleEffect(Question question) {
        // Returns the professor to the base picture.
        SceneManager.getHUD().showBaseAnimation();
    }

    /** The HUD shows the score so far. */
    protected void updateHUD(boolean visible) throws JSONException {
        SceneManager.getHUD().showScores(questEngine.getScoresForGame(gameSettings), visible);
    }

    /** A page with the scores so far; a tap on it resumes the quest. */
    protected void showGamePausedPage(JSONObject scores) {
        showPage(PAUSED_PAGE, scores, true);
    }

    /** A page with the quest's scores; a tap on it ends the activity. */
    protected void showCurrentResultPage(JSONObject scores) {
        showPage(RESULT_PAGE, scores, false);
    }

    /**
     * Shared by both pages. The full-screen page goes on top through PAGE_Z and the sort at the
     * end, and it takes touches through its own area.
     */
    private void showPage(int picture, JSONObject scores, final boolean resumes) {
        final Sprite page = new Sprite(0, 0, ApplicationManager.screenSize.getWidth(),
                ApplicationManager.screenSize.getHeight(), otherBundle.get(picture),
                SceneManager.getVBO()) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionUp() && resumes) {
                    // The page removes itself before resuming, so the game underneath is visible
                    // and touchable again.
                    GameScene.this.detachChild(this);
                    unregisterTouchArea(this);
                    try {
                        questEngine.resume();
                    } catch (Exception e) {
                        Debug.e("cannot resume the quest: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (event.isActionUp()) {
                    ApplicationManager.getMainActivity().finish();
                }
                return true;
            }
        };
        page.setZIndex(PAGE_Z);
        // Shows correct answers, questions and score, each 0 when missing; for example 7, 10 and
        // 70 give "7 / 10 (70)". The text sits a third of the way in from the left and halfway
        // down.
        page.attachChild(new Text(page.getWidth() / 3, page.getHeight() / 2,
                scores.optInt("correct") + " / " + scores.optInt("questions") + " ("
                        + scores.optInt("score") + ")", SceneManager.getVBO()));
        attachChild(page);
        registerTouchArea(page);
        // Sorting again puts the newly attached page over the HUD.
        sortChildren(true);
    }
}
