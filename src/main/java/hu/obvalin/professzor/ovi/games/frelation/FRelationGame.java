/*
 * Runs the comparison game. Each question fills two three-by-three grids with a number of tiles,
 * and the player picks one of three markers in a middle row. loadGameResources must run first
 * because it builds the bundles and grids that showQuestion places elements into. startGame
 * creates the question factory and the quest engine. The engine reports back through gameEvent,
 * which switches the shared timerEnabled flag and hands each new question to the inherited
 * gameLoop. On success or failure, the marker animations call questEngine.next() once they finish,
 * so the next question waits for them.
 */
package hu.obvalin.professzor.ovi.games.frelation;

import android.util.Log;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.BasicGrid;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.engine.common.scenes.GameScene;
import hu.obvalin.professzor.engine.gaming.QuestEngine;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;
import hu.obvalin.professzor.ovi.resources.ResourceManager;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public final class FRelationGame extends GameScene {
    /**
     * leftGrid and rightGrid are three-by-three and hold the two groups of tiles. middleGrid is
     * three-by-one and holds the less, equal and greater markers.
     */
    protected BasicGrid leftGrid, rightGrid, middleGrid;

    /**
     * Textures at indexes 0, 1 and 2 become the markers for the answers -1, 0 and 1.
     */
    private ResourceBundle markers;

    /**
     * The first texture sets the cell size of both side grids. showQuestion draws random textures
     * from here for the tiles.
     */
    private ResourceBundle tiles;

    public FRelationGame(final JSONObject sSettings, final JSONObject gSettings,
            ResourceBundle otherBundle) throws Exception {
        super(sSettings, gSettings, otherBundle);
    }

    @Override
    public void onCreate() throws Exception {
        super.onCreate();
    }

    @Override
    protected void loadGameResources() throws Exception {
        // The inherited randomizer is filled with the ten keys "00" through "09".
        randomizer = new Randomizer(ApplicationManager.random);
        for (int i = 0; i < 10; i++) {
            randomizer.add("0" + i);
        }
        markers = new ResourceBundle("frelation", "frelation_00.xml");

        tiles = new ResourceBundle("color", "color_00.xml");
        // Both side grids take their cell size from this one texture, so each tile is laid out at
        // this size whatever its own texture is.
        ITextureRegion firstElement = tiles.get(0);

        leftGrid = new BasicGrid(this, 10, 21, 0, 60, true);
        leftGrid.setSize(3, 3);
        leftGrid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        leftGrid.setMaxHorizontalGap(20, true);
        leftGrid.createPoints();

        rightGrid = new BasicGrid(this, 10, 21, 60, 0, true);
        rightGrid.setSize(3, 3);
        rightGrid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        rightGrid.setMaxHorizontalGap(20, true);
        rightGrid.createPoints();

        // The variable is reused so that the middle grid's cells take the size of the first marker
        // instead of the tile.
        firstElement = markers.get(0);

        middleGrid = new BasicGrid(this, 10, 21, 44, 44, true);
        middleGrid.setSize(3, 1);
        middleGrid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        middleGrid.setMaxHorizontalGap(20, true);
        // Only the middle grid gets double horizontal margins. This sets its three cells apart
        // from the side grids.
        middleGrid.setDoubleHorizontalMargins();
        middleGrid.createPoints();
    }

    @Override
    public void startGame() {
        try {
            Debug.d(descriptor.getKey() + " startGame running");
            // The factory's config is the whole gameSettings object. Its randomizer is null
            // because FRelationQuestion draws its numbers from ApplicationManager.random.
            questionFactory = new FRelationQuestionFactory(gameSettings, null);
            questEngine = new QuestEngine(gameSettings, questionFactory, this);

            // This starts the first question. Any exception from here is logged and swallowed, so
            // the scene stays up with no quest in progress.
            questEngine.next();
        } catch (Exception e) {
            Debug.e("cannot start the game!!!!!");
            e.printStackTrace();
        }

    }

    @Override
    public void gameEvent(int eventType, Object data) throws Exception {
        Debug.e("FREL event: " + eventType);
        // QUEST_STARTED has its own if, separate from the else-if chain that begins below. The
        // chain is therefore still checked after this branch runs.
        if (eventType == QuestEngine.EVT_QUEST_STARTED) {
            Debug.e("quest started");
            SceneManager.getHUD().showBaseAnimation();

            timerEnabled = true;
        }
        if (eventType == QuestEngine.EVT_QUEST_STOPPED) {
            Debug.e("quest stopped");

            timerEnabled = false;

            // Scores are taken from the engine and stored in preferences before the result page is
            // shown with the same object.
            JSONObject currentScores = questEngine.getScoresForGame(gameSettings);

            ApplicationManager.getPreferences().storeScores(currentScores);
            showCurrentResultPage(currentScores);

        } else if (eventType == QuestEngine.EVT_QUEST_PAUSED) {
            Debug.e("quest paused");
            timerEnabled = false;

            showGamePausedPage((JSONObject) data);
        } else if (eventType == QuestEngine.EVT_QUEST_RESUMED) {
            Debug.e("quest resumed");
            timerEnabled = true;
        } else if (eventType == QuestEngine.EVT_QUEST_TIMEOUT) {
            Debug.e("quest timeout");
            if (soundOn) {
                ResourceManager.playSound("timeout");
            }
            timerEnabled = false;
            // The sound plays only when soundOn is set. The timer is stopped before the engine, so
            // no further ticks count once time runs out.
            questEngine.stop();
        } else if (eventType == QuestEngine.EVT_QUESTION_STARTED) {
            Debug.e("question started");
            timerEnabled = true;
            gameLoop((Question) data);
        } else if (eventType == QuestEngine.EVT_QUESTION_SUCCESS) {
            Debug.e("question success");
            timerEnabled = false;
            // Elements are disabled before the effects run, so no further clicks reach them while
            // the animations play.
            disableGameElements();

            // lastClicked is the marker the player picked. The markers below also jump to its
            // bounds.
            AnimateFallDownGameElements(lastClicked);
            updateHUD(true);
            successEffect((Question) data);
        } else if (eventType == QuestEngine.EVT_QUESTION_FAIL) {
            Debug.e("question failed");
            timerEnabled = false;
            disableGameElements();
            AnimateFallDownGameElements(lastClicked);

            updateHUD(true);
            failEffect((Question) data);
        } else if (eventType == QuestEngine.EVT_QUESTION_PASS) {
            Debug.e("question passed");

            // A passed question moves on at once, with no effect or HUD update.
            questEngine.next();
        } else if (eventType == QuestEngine.EVT_QUESTION_IDLE) {

        } else if (eventType == QuestEngine.EVT_QUESTION_TIMEOUT) {
            Debug.e("question timeout");
            timerEnabled = false;

            // A question that runs out of time gets only the timeout effect here. This branch
            // makes no call to advance the engine.
            questionTimeoutEffect((Question) data);
        }
    }

    @Override
    protected void showQuestion(final Question question) throws Exception {
        Log.e("FREL", "question showed");

        // The good and bad markers from the previous answer are hidden before the new layout is
        // built.
        if (goodMarker != null) {
            goodMarker.setVisible(false);
        }
        if (badMarker != null) {
            badMarker.setVisible(false);
        }

        // Each count is 0 to 9 and sets how many of a grid's nine slots start as "img" in
        // createRandomizer.
        Randomizer leftRandomizer = createRandomizer(question.getDetails().getInt("_leftNumber"));
        Randomizer rightRandomizer = createRandomizer(question.getDetails().getInt("_rightNumber"));

        Debug.e("leftRandomizer: " + leftRandomizer);
        Debug.e("rightRandomizer: " + rightRandomizer);

        leftGrid.rewind();
        rightGrid.rewind();

        ITextureRegion texture = null;
        // With sameElements, one texture is chosen for every tile in this question, so only the
        // amount differs between the two sides. Otherwise each tile draws its own random texture.
        if (gameSettings.getBoolean("sameElements")) {
            texture = tiles.getRandomTexture().getTexture();
        }

        String value;
        FRelationElement tempElement;
        // Each pass takes one cell from each grid, left first, then right. Nine passes cover all
        // cells. Cells whose drawn value is not "img" stay empty.
        for (int i = 0; i < 9; i++) {
            cursor.to(leftGrid.getNextPoint());
            value = leftRandomizer.get();
            if ("img".equals(value)) {
                tempElement = new FRelationElement(cursor.getX(), cursor.getY(),
                        leftGrid.getElementWidth(), leftGrid.getElementHeight(),
                        texture != null ? texture : tiles.getRandomTexture().getTexture(),
                        SceneManager.getVBO());
                // Side tiles are registered with false and no value. The markers below are
                // registered with true and an answer string.
                registerElement(tempElement, false, null);
                tempElement.fixIt();
            }
            cursor.to(rightGrid.getNextPoint());
            value = rightRandomizer.get();
            if ("img".equals(value)) {
                tempElement = new FRelationElement(cursor.getX(), cursor.getY(),
                        rightGrid.getElementWidth(), rightGrid.getElementHeight(),
                        texture != null ? texture : tiles.getRandomTexture().getTexture(),
                        SceneManager.getVBO());
                registerElement(tempElement, false, null);
                tempElement.fixIt();
            }
        }

        // The middle grid is rewound so that its next three points come out in order for the three
        // markers.
        middleGrid.rewind();

        FRelationElement lesserThanElement, equalToElement, greaterThanElement;

        cursor.to(middleGrid.getNextPoint());
        lesserThanElement = new FRelationElement(cursor.getX(), cursor.getY(),
                middleGrid.getElementWidth(), middleGrid.getElementHeight(), markers.get(0),
                SceneManager.getVBO());
        // The values "-1", "0" and "1" match the _answer that Integer.compare stores in
        // FRelationQuestion. For example, 3 tiles against 7 gives -1, the less-than marker.
        registerElement(lesserThanElement, true, "-1");
        // Only the marker whose value equals _answer gets fixIt, so exactly one of the three is
        // treated differently.
        if (question.getDetails().getInt("_answer") == -1) {
            lesserThanElement.fixIt();
        }

        cursor.to(middleGrid.getNextPoint());
        equalToElement = new FRelationElement(cursor.getX(), cursor.getY(),
                middleGrid.getElementWidth(), middleGrid.getElementHeight(), markers.get(1),
                SceneManager.getVBO());
        registerElement(equalToElement, true, "0");
        if (question.getDetails().getInt("_answer") == 0) {
            equalToElement.fixIt();
        }

        cursor.to(middleGrid.getNextPoint());
        greaterThanElement = new FRelationElement(cursor.getX(), cursor.getY(),
                middleGrid.getElementWidth(), middleGrid.getElementHeight(), markers.get(2),
                SceneManager.getVBO());
        registerElement(greaterThanElement, true, "1");
        if (question.getDetails().getInt("_answer") == 1) {
            greaterThanElement.fixIt();
        }

        // The children are re-sorted straight away so the newly registered elements draw in their
        // proper order.
        sortChildren(true);
    }

    @Override
    protected void failEffect(final Question question) {
        super.failEffect(question);
        SceneManager.getHUD().showFailedAnimation(null);
        // The engine is captured in a final local, so the listener advances the engine that was
        // current when this effect started.
        final QuestEngine qEngine = questEngine;

        if (badMarker != null) {
            Log.e("x", "MUST SHOW ANIMATION");
            // The bad marker is moved onto the picked marker's position and size before the stamp
            // animation runs.
            Animator.jumpTo(badMarker, lastClicked.getX(), lastClicked.getY(),
                    lastClicked.getWidth(), lastClicked.getHeight());
            IEventListener onFinished = new IEventListener() {

                @Override
                public void event(Object data) {

                    try {
                        qEngine.next();
                    } catch (Exception e) {
                        Debug.e("cannot advance in FRelationGame.failEffect: " + e.getMessage());

                        e.printStackTrace();
                    }

                }
            };
            // The engine only advances when the stamp animation ends. Any exception from next() is
            // logged, and the game does not move on.
            Animator.stampToPlace(badMarker, 1.0F, 1.0F,
                    Animator.DELAY_AFTER, onFinished);

        }

    }

    @Override
    protected void successEffect(final Question question) {
        super.successEffect(question);
        SceneManager.getHUD().showCorrectAnimation(null);
        // This mirrors failEffect, but uses goodMarker and the HUD's correct animation.
        final QuestEngine qEngine = questEngine;

        if (goodMarker != null) {
            Log.e("x", "MUST SHOW ANIMATION");
            Animator.jumpTo(goodMarker, lastClicked.getX(), lastClicked.getY(),
                    lastClicked.getWidth(), lastClicked.getHeight());
            IEventListener onFinished = new IEventListener() {

                @Override
                public void event(Object data) {

                    try {
                        qEngine.next();
                    } catch (Exception e) {
                        Debug.e("cannot advance in FRelationGame.successEffect: " + e.getMessage());

                        e.printStackTrace();
                    }

                }
            };
            // As in failEffect, the next question starts only from this animation's listener.
            Animator.stampToPlace(goodMarker, 1.0F, 1.0F,
                    Animator.DELAY_AFTER, onFinished);
        }
    }

    @Override
    protected void showRightAnswer(Question question) throws Exception {
        // overridden intentionally not to do anything

    }

    /**
     * Builds a pool of nine values: the first count entries are "img" and the rest are "empty".
     * For count 4 that gives four "img" and five "empty". A count of 0 gives all "empty", and any
     * count of 9 or more gives all "img".
     */
    private Randomizer createRandomizer(int count) {
        Randomizer rand = new Randomizer(ApplicationManager.random);
        for (int i = 0; i < 9; i++) {
            if (i < count) {
                rand.add("img");
            } else {
                rand.add("empty");
            }
        }
        rand.allowRepeatedElements();
        rand.blockWhenDepleted();

        return rand;
    }

}
