/*
 * Runs the relation game. Each question shows a row of digits with empty gaps between them, and
 * the player drags relation markers from an upper row into the gaps. loadGameResources sizes both
 * grids from the "numbers" setting, and startGame builds the question factory and QuestEngine.
 * gameEvent receives the engine's events and starts, scores, pauses and ends questions.
 * showQuestion lays out the row and keeps the gaps in collidables, while onElementMove and
 * onElementReleased handle dragging and compare each marker's sign with the sign stored on the
 * gap. When the question's remaining-sign count reaches zero, the question is finished as correct.
 */
package hu.obvalin.professzor.ovi.games.sortbyrelation;

import hu.obvalin.professzor.engine.common.elements.BasicGrid;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.engine.common.scenes.GameScene;
import hu.obvalin.professzor.engine.gaming.QuestEngine;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.engine.gaming.Randomizer;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;
import hu.obvalin.professzor.ovi.resources.ResourceManager;

import java.util.ArrayList;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;
import org.json.JSONObject;

/* --- SAMPLE QUESTION SETTINGS
 *  the following sample shows a configuration JSONObject for a question factory
 *
"config": {
    "points": 10,
    "penalty": 3,
    "maxTries": 2,
    "maxTime": 300000,
    "maxQuestionTime": 100000
}
 */


public final class SortByRelationGame extends GameScene {

    /**
     * One row of 2n-1 cells, where n is the "numbers" setting, with digits and gaps alternating.
     * For example, n = 3 gives digit, gap, digit, gap, digit.
     */
    protected BasicGrid grid;
    /**
     * One row of n-1 cells, one for each draggable marker. That is exactly as many cells as there
     * are gaps.
     */
    protected BasicGrid upperGrid;
    private ResourceBundle numbers;
    private ResourceBundle markers;
    /**
     * Maps a sign digit from the question's "_signs" string to a marker picture: 1 maps to 1, 2
     * maps to 0 and 3 maps to 2. The generator never produces slot 0.
     */
    int[] signIndexes = new int[] {-1, 1, 0, 2}; // 0: unknown, 1: equal, 2: less, 3: greater
    /**
     * The gap placeholders of the current question, in left-to-right order. Index i therefore
     * matches character i of "_signs" and the counter used in onElementMove.
     */
    protected ArrayList<SortByRelationElement> collidables;

    public SortByRelationGame(JSONObject sSettings, JSONObject gSettings, ResourceBundle otherBundle) throws Exception {
        super(sSettings, gSettings, otherBundle);
        collidables = new ArrayList<SortByRelationElement>(10);
    }

    @Override
    public void onCreate() throws Exception {
        super.onCreate();
    }

    @Override
    protected void loadGameResources() throws Exception {
        numbers = new ResourceBundle("numbers", "numbers_00.xml");
        markers = new ResourceBundle("frelation", "frelation_00.xml");

        ITextureRegion firstElement = numbers.get(0);
        // Every grid dimension below comes from this one setting.
        int currentNumbers = gameSettings.getInt("numbers");

        grid = new BasicGrid(this, 44, 21, 0, 0, true);
        grid.setSize(1, currentNumbers * 2 - 1);
        // The cell size is taken from the first digit picture, and the upper grid copies it, so
        // markers and gaps are the same size and a dropped marker covers its gap exactly.
        grid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        grid.setMaxHorizontalGap(10, true);
        grid.createPoints();

        upperGrid = new BasicGrid(this, 10, 55, 0, 0, true);
        // One cell fewer than the digits: one marker for each gap.
        upperGrid.setSize(1, currentNumbers - 1);
        upperGrid.setElementSize(grid.getElementWidth(), grid.getElementHeight());
        upperGrid.setDoubleHorizontalMargins();
        upperGrid.setMaxHorizontalGap(40, true);
        upperGrid.createPoints();
    }

    @Override
    public void startGame() {
        try {
            Debug.d(descriptor.getKey() + " startGame running");
            // The factory gets the game settings as its config and a null randomizer. It creates a
            // fresh generated question on every request.
            questionFactory = new SortByRelationQuestionFactory(gameSettings, null);
            questEngine = new QuestEngine(gameSettings, questionFactory, this);
            questEngine.next();
        }
        catch(Exception e) {
            // Any failure while building the engine or calling next is only logged, and nothing
            // else is done.
            Debug.e("cannot start the game!!!!!");
            e.printStackTrace();
        }
    }

    @Override
    public void gameEvent(int eventType, Object data) throws Exception {
        Debug.e("SortByRelation event: " + eventType);
        if (eventType == QuestEngine.EVT_QUEST_STARTED) {
            Debug.e("quest started");
            SceneManager.getHUD().showBaseAnimation();
            timerEnabled = true;
        }


        if (eventType == QuestEngine.EVT_QUEST_STOPPED) {
            Debug.e("quest stopped");
            timerEnabled = false;
            //--- update game session score
            JSONObject currentScores = questEngine.getScoresForGame(gameSettings);
            ApplicationManager.getPreferences().storeScores(currentScores);
            showCurrentResultPage(currentScores);
        }

        else if (eventType == QuestEngine.EVT_QUEST_PAUSED) {
            Debug.e("quest paused");
            timerEnabled = false;
            showGamePausedPage( (JSONObject)data);
        }

        else if (eventType == QuestEngine.EVT_QUEST_RESUMED) {
            Debug.e("quest resumed");
            timerEnabled = true;
        }

        else if (eventType == QuestEngine.EVT_QUEST_TIMEOUT) {
            Debug.e("quest timeout");
            if(soundOn) ResourceManager.playSound("timeout");
            timerEnabled = false;
            // A quest timeout plays the sound only when sound is on, then stops the timer and the
            // engine.
            questEngine.stop();
        }

        else if (eventType == QuestEngine.EVT_QUESTION_STARTED) {
            Debug.e("question started");
            timerEnabled = true;
            gameLoop((Question)data);
        }

        else if (eventType == QuestEngine.EVT_QUESTION_SUCCESS) {
            Debug.e("question success");
            timerEnabled = false;
            // Elements are disabled first, so no further drag can change the board while the
            // effects run.
            disableGameElements();
            AnimateFallDownGameElements(lastClicked);
            updateHUD(true);
            successEffect((Question)data);
        }

        else if (eventType == QuestEngine.EVT_QUESTION_FAIL) {
            Debug.e("question failed");
            timerEnabled = false;
            disableGameElements();
            AnimateFallDownGameElements(lastClicked);
            updateHUD(true);
            failEffect((Question)data);
        }

        else if (eventType == QuestEngine.EVT_QUESTION_PASS) {
            Debug.e("question passed");
            // A passed question simply moves the engine on to the next one.
            questEngine.next();
        }

        else if (eventType == QuestEngine.EVT_QUESTION_IDLE) {
        }

        else if (eventType == QuestEngine.EVT_QUESTION_TIMEOUT) {
            Debug.e("question timeout");
            timerEnabled = false;
            questionTimeoutEffect((Question)data);
        }
    }

    @Override
    protected void successEffect(Question question)  {
        super.successEffect(question);
        final QuestEngine qEngine = questEngine;
        SceneManager.getHUD().showCorrectAnimation(new IEventListener() {
            @Override
            public void event(Object data) {
                try {
                    qEngine.next();
                }
                catch (Exception e) {
                    Debug.e("cannot advance in SortByRelationGame.successEffect: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showRightAnswer(Question question) throws Exception {
        // Each gap shows the marker of the sign it needs, drawn as the upper row draws it. A marker
        // locked in a gap stands exactly on its place, and that gap is left as it is.
        String qSigns = question.getDetails().getString("_signs");
        for (int i = 0; i < collidables.size(); i++) {
            SortByRelationElement gap = collidables.get(i);
            boolean locked = false;
            for (GameElement element : elements) {
                // A gap counts as locked when some other element has exactly the same coordinates.
                // A marker snapped on by onElementReleased is placed like that.
                locked |= element != gap && element.getX() == gap.getX() && element.getY() == gap.getY();
            }
            if (locked) continue;
            SortByRelationElement rightElement = new SortByRelationElement(
                    gap.getX(),
                    gap.getY(),
                    upperGrid.getElementWidth(),
                    upperGrid.getElementHeight(),
                    markers.get(signIndexes[Integer.valueOf(qSigns.substring(i, i + 1))]),
                    SceneManager.getVBO());
            registerElement(rightElement, false, "rightAnswer");
            // The shown answer is drawn at the marker layer, above the gaps at 0.
            rightElement.setZIndex(100);
        }
        sortChildren(true);
    }

    @Override
    protected void showQuestion(Question question) throws Exception {
        Debug.d(descriptor.getKey() + " question showing");
        // Both grids are rewound and the gap list is cleared, so each question starts with a fresh
        // layout.
        grid.rewind();
        upperGrid.rewind();
        collidables.clear();
        String qNumbers = question.getDetails().getString("_numbers");
        String qSigns = question.getDetails().getString("_signs");
        int cNumber;
        int maxNumbers = gameSettings.getInt("numbers");
        int i;

        //--- sequence of number and placeholders
        for (i = 0; i < maxNumbers; i++) {
            // place the number
            cursor.to(grid.getNextPoint());
            // Each digit is read as one character. The question generator keeps every number
            // between 0 and 9.
            cNumber = Integer.valueOf(qNumbers.substring(i, i + 1));
            SortByRelationElement element = new SortByRelationElement(
                    cursor.getX(),
                    cursor.getY(),
                    grid.getElementWidth(),
                    grid.getElementHeight(),
                    numbers.get(cNumber),
                    SceneManager.getVBO());
            element.setZIndex(0);
            // The grid cell index is stored on the element so getElementByCellIndex can find it
            // when a marker is released over that cell.
            element.setCell(grid.getIndex());
            registerElement(element, false, null);
            // place the empty marker, if necessary
            if(i < maxNumbers - 1) {
                cursor.to(grid.getNextPoint());
                SortByRelationElement placeHolder = new SortByRelationElement(
                        cursor.getX(),
                        cursor.getY(),
                        grid.getElementWidth(),
                        grid.getElementHeight(),
                        numbers.get(10),
                        SceneManager.getVBO());
                // The gap's user data is the sign it expects as a one-character string. With
                // "_signs" = "32", the first gap is tagged "3" and the second "2".
                registerElement(placeHolder, false, qSigns.substring(i, i + 1));
                placeHolder.setZIndex(0);
                placeHolder.setCell(grid.getIndex());
                collidables.add(placeHolder);
            }
        }

        //--- putting random markers in the upper area
        randomizer = new Randomizer(ApplicationManager.random);
        // The upper-row markers are drawn at random from the same n-1 sign characters that tag the
        // gaps.
        for(i = 0; i < maxNumbers - 1; i++) randomizer.add(qSigns.substring(i, i+1));
        randomizer.reset();
        randomizer.allowRepeatedElements();
        randomizer.blockWhenDepleted();

        upperGrid.rewind();
        int sign;
        for(i = 0; i < maxNumbers - 1; i++) {
            cursor.to(upperGrid.getNextPoint());
            sign = Integer.valueOf(randomizer.get());
            SortByRelationElement element = new SortByRelationElement(
                    cursor.getX(),
                    cursor.getY(),
                    upperGrid.getElementWidth(),
                    upperGrid.getElementHeight(),
                    markers.get(signIndexes[sign]),
                    SceneManager.getVBO());
            // Markers are registered with true, unlike digits and gaps, and carry their sign as a
            // string. onElementReleased compares that string with the gap's tag.
            registerElement(element, true, "" + sign);
            element.setZIndex(100);
            element.setTouchable(2 * ApplicationManager.screenSize.getWPercent());
        }

        // Re-sorting puts the markers at z 100 above the digits and gaps at z 0.
        sortChildren(true);
    }

    @Override
    public void onElementMove(GameElement element, TouchEvent event, float localX, float localY) throws Exception {

        // Raising the marker to 1000 the first time it moves keeps it above everything while it is
        // dragged. The check makes the re-sort happen only once.
        if(element.getZIndex() < 1000) {
            element.setZIndex(1000);
            sortChildren(true);
        }

        // The marker is centred under the finger.
        float xPos = event.getX() - element.getWidth() / 2;
        float yPos = event.getY() - element.getHeight() / 2;
        float differenceX = element.getX() - xPos;
        differenceX *= differenceX;
        float differenceY = element.getY() - yPos;
        differenceY *= differenceY;
        // The squared distances are compared with 25, so a move under 5 pixels on both axes is
        // ignored. For example, a change of 3 and 4 pixels gives 9 and 16, and no move happens.
        if(differenceX < 25.0f && differenceY < 25.0f) return; // Point is very close to previous one

        element.setPosition(xPos, yPos);

        //--- lastly, check collisions with placeholders
        int counter = 0;
        // The index of the first gap the marker overlaps is recorded on the marker. After a hit
        // the loop stops, so only one gap is recorded per move.
        for(SortByRelationElement collidable : collidables) {
            Debug.e("checking collidable: " + counter);
            if(element.collidesWith(collidable)) {
                element.setOverElement(counter);
                Debug.e("collides with: " + counter);
                return;
            }
            counter++;
        }
    }

    @Override
    public void onElementReleased(GameElement element, TouchEvent event, float localX, float localY) throws Exception {
        Debug.e("RELEASED!");

        // The grid cell is found from the marker's top-left corner. Any negative result means the
        // marker is outside the grid, and it is sent back to where it started.
        final int overCell = grid.getCellByArea(element.getX(), element.getY(), true);
        if (overCell < 0) { // over not-a-cell
            Debug.e("not over valid cell");
            element.recallPosition(true);
        }
        else {  // over a cell
            GameElement overElement = getElementByCellIndex(overCell);

            if(overElement == null) {
                Debug.e("CELL NOT FOUND!!!");
                element.recallPosition(true);
            }
            else {
                // Digit cells are registered with null user data, and a filled gap has its tag
                // cleared. Either way the marker is returned.
                if(overElement.getUserData() == null) { // not over an operator cell, or over a filled one
                    Debug.e("not over operator cell");
                    element.recallPosition(true);
                }
                else { // over an operator
                    // Both sides are turned into strings before comparing, because the gap holds a
                    // character substring and the marker holds "" + int.
                    String data1 = "" + overElement.getUserData();
                    String data2 = "" + element.getUserData();
                    Debug.e("answer: " + data1 + ", try: " + data2);
                    if(!data1.equals(data2)) { // invalid operator cell
                        Debug.e("invalid operator cell");
                        element.recallPosition(true);
                    }
                    else { // correct cell!!!
                        // The marker snaps onto the slot, stops responding to touch and drops back
                        // to the marker layer. The slot loses its sign, so it takes no second marker.
                        element.setPosition(overElement.getX(), overElement.getY());
                        overElement.setUserData(null);
                        element.setResponsive(false);
                        element.setZIndex(100);
                        sortChildren(true);
                        //reducing sequence by 1
                        int toPlace = questEngine.getCurrentQuestion().getDetails().getInt("_toPlace");
                        toPlace--;
                        questEngine.getCurrentQuestion().getDetails().put("_toPlace", toPlace);
                        //--- all signs placed: finish the question as correct
                        final QuestEngine engine = questEngine;
                        if(toPlace < 1)  {
                            // Finishing the question is posted to the update thread instead of
                            // being called from inside this touch handler.
                            ApplicationManager.getMainActivity().runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    engine.skipAsCorrectAnswer();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCellIndexAboutToChange(GameElement element, int oldIndex, int newIndex) {

    }

    @Override
    public void onCellIndexChanged(GameElement element, int oldIndex, int newIndex) {

    }
}
