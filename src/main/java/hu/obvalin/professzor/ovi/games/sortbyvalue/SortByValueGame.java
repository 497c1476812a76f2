/*
 * Runs the sort-by-value game. Dominoes are laid out on an upper grid, and each must be dragged
 * onto the number tile of the same value on a lower grid. loadGameResources must run before
 * showQuestion, because the picture bundles and both grids are made there. startGame creates the
 * question factory and QuestEngine, and the engine then reports progress through gameEvent.
 * showQuestion lays out the tiles and fills collidables, and onElementMove records which tile a
 * dragged domino is over. onElementReleased accepts or rejects the drop and counts down the
 * question's _toPlace until the engine is told the question was answered correctly.
 */
package hu.obvalin.professzor.ovi.games.sortbyvalue;

import hu.obvalin.professzor.engine.common.elements.BasicGrid;
import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.managers.ApplicationManager;
import hu.obvalin.professzor.engine.common.managers.SceneManager;
import hu.obvalin.professzor.engine.common.scenes.GameScene;
import hu.obvalin.professzor.engine.gaming.QuestEngine;
import hu.obvalin.professzor.engine.gaming.Question;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;
import hu.obvalin.professzor.ovi.resources.ResourceManager;

import java.util.ArrayList;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;
import org.json.JSONObject;

public final class SortByValueGame extends GameScene
{
    /**
     * Upper grid, holding the slots for the dominoes.
     */
    protected BasicGrid grid;
    /**
     * Lower grid, holding the slots for the number tiles.
     */
    protected BasicGrid bottomGrid;
    private ResourceBundle dominos;
    private ResourceBundle numbers;
    /**
     * Number tiles of the current question, in creation order. A position in this list is the
     * value onElementMove stores with setOverElement.
     */
    protected ArrayList<SortByValueElement> collidables = new ArrayList<SortByValueElement> (10);

	//===========================================
	// Constructor
	//===========================================

    public SortByValueGame(JSONObject sSettings, JSONObject gSettings, ResourceBundle otherBundle) throws Exception
    {
        super(sSettings, gSettings, otherBundle);
    }

    @Override
    public void onCreate() throws Exception
    {
        super.onCreate();
    }

	//================================
	// ABSTRACT METHOD IMPLEMENTATIONS
	//================================
    
    @Override
    protected void loadGameResources() throws Exception
    {
        numbers = new ResourceBundle("numbers", "numbers_00.xml");
        dominos = new ResourceBundle("dominos", "dominos_00.xml");

        // Both grids take their cell size from the first number picture.
        ITextureRegion firstElement = numbers.get(0);

        grid = new BasicGrid (this, 10, 55, 0, 0, true);
        // Both grids get the same rows, columns and gap settings, so showQuestion can take one
        // slot from each per picture.
        grid.setSize(gameSettings.getInt("rows"), gameSettings.getInt("columns"));
        grid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        grid.setMaxHorizontalGap(gameSettings.getInt("maxHGap"), true);
        grid.createPoints();

        bottomGrid = new BasicGrid (this, 55, 25, 0, 0, true);
        bottomGrid.setSize(gameSettings.getInt("rows"), gameSettings.getInt("columns"));
        bottomGrid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
        bottomGrid.setMaxHorizontalGap(gameSettings.getInt("maxHGap"), true);
        bottomGrid.createPoints();
    }

    @Override
    public void startGame()
    {
        try
        {
            Debug.d (descriptor.getKey() + " startGame running");
            // A null randomizer is passed to the factory. Any exception while starting is logged
            // and not rethrown.
            questionFactory = new SortByValueQuestionFactory(gameSettings, null);
            questEngine = new QuestEngine(gameSettings, questionFactory, this);
            questEngine.next();
        }
        catch (Exception e)
        {
            Debug.e ("cannot start the game!!!!!");
            e.printStackTrace();
        }
    }



    @Override
    public void gameEvent(int eventType, Object data) throws Exception
    {
        Debug.e("SortByValue event: " + eventType);

        // Most events switch timerEnabled: on when play is live (quest start, resume, question
        // start) and off for anything that halts play.
        if (eventType == QuestEngine.EVT_QUEST_STARTED) {
            Debug.e("quest started");
            SceneManager.getHUD().showBaseAnimation();

            timerEnabled = true;
        }

        if (eventType == QuestEngine.EVT_QUEST_STOPPED) {
            Debug.e("quest stopped");

            timerEnabled = false;

            // This game's scores are saved to preferences before the result page is shown with
            // them.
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

            if (soundOn)  ResourceManager.playSound("timeout");
            timerEnabled = false;

            questEngine.stop();

        } else if (eventType == QuestEngine.EVT_QUESTION_STARTED) {
            Debug.e("question started");

            timerEnabled = true;

            gameLoop((Question) data);

        } else if (eventType == QuestEngine.EVT_QUESTION_SUCCESS) {
            Debug.e("question success");
            timerEnabled = false;
            // Success and failure both disable the game elements and animate lastClicked before
            // the HUD update and the matching effect.
            disableGameElements();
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

            // A passed question moves straight on to the next one, with no effect shown.
            questEngine.next();

        } else if (eventType == QuestEngine.EVT_QUESTION_IDLE) {
            Debug.e("question idle");

            idleEffect((Question) data);

        } else if (eventType == QuestEngine.EVT_QUESTION_TIMEOUT) {
            Debug.e("question timeout");
            timerEnabled = false;

            questionTimeoutEffect((Question) data);
        }
    }

    @Override
    protected void successEffect(Question question)
    {
        super.successEffect(question);

        // The current engine is captured so the listener advances that engine when the HUD calls
        // it after the correct-answer animation.
        final QuestEngine qEngine = questEngine;
        
        SceneManager.getHUD().showCorrectAnimation(new IEventListener()
        {
            @Override
            public void event(Object data)
            {
                try
                {
                    qEngine.next();
                }
                catch (Exception e)
                {
                    // event(Object) declares no exceptions, so a failure in next() must be caught
                    // here, and it is only logged.
                    Debug.e ("cannot advance in SortByValueGame.successEffect: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showRightAnswer(Question question) throws Exception {
        // Each number tile shows the domino of its number, sized as the dominoes are. A domino
        // placed on a tile stands exactly on its place, and that tile is left as it is.
        for (SortByValueElement tile : collidables) {
            // A tile counts as filled only if another element sits at exactly its coordinates,
            // which onElementReleased sets when it snaps a correct drop.
            boolean placed = false;
            for (GameElement element : elements) {
                placed |= element != tile && element.getX() == tile.getX() && element.getY() == tile.getY();
            }
            if (placed) continue;
            // The domino index is parsed from the tile's user data, its number. A tile made with
            // "3" gets dominos.get(3), sized to the upper grid's cells.
            SortByValueElement rightElement = new SortByValueElement(tile.getX(), tile.getY(), grid.getElementWidth(),
                    grid.getElementHeight(), dominos.get(Integer.valueOf("" + tile.getUserData())), SceneManager.getVBO());
            registerElement(rightElement, false, "rightAnswer");
            rightElement.setZIndex(100);
        }
        // Re-sorting applies the new z-indexes to the drawing order.
        sortChildren(true);
    }

	@Override
	protected void showQuestion(Question question) throws Exception
	{
        Debug.d (descriptor.getKey() + " question showing");

        // Rewinding restarts getNextPoint from each grid's first slot, and clearing collidables
        // leaves only this question's tiles as drop targets.
        grid.rewind();
        bottomGrid.rewind();

        collidables.clear();

        for (int i = 0; i < gameSettings.getInt("pictures"); ++i) {
            // Each pass takes the next slot of both grids, so domino i and tile i get slot i of
            // their grid.
            cursor.to(grid.getNextPoint());
            
            int dominoIndex = question.getDetails().getInt("_picture_" + i);

            // Tile i shows the i-th character of _answer. With five pictures and _left set,
            // _answer is "43210", so tile 0 shows 4 and tile 4 shows 0; otherwise the tiles read 0
            // to 4.
            int numberIndex = Integer.valueOf(question.getDetails().getString("_answer").substring(i, i + 1));

            Debug.e("indexes: i: " + i + ", dI: " + dominoIndex + ", nI: " + numberIndex);

            SortByValueElement element = new SortByValueElement(cursor.getX(), cursor.getY(), grid.getElementWidth(),
                    grid.getElementHeight(), dominos.get(dominoIndex), SceneManager.getVBO());

            // The domino's user data is its picture index and the tile's is its number. A drop is
            // accepted only when the two strings are equal, so domino 3 fits only the tile showing
            // 3.
            registerElement(element, true, "" + dominoIndex);

            element.setZIndex(100);
            element.setTouchable(ApplicationManager.screenSize.getHPercent() * 2.0f);

            cursor.to(bottomGrid.getNextPoint());

            SortByValueElement secondary = new SortByValueElement(cursor.getX(), cursor.getY(), bottomGrid.getElementWidth(),
                    bottomGrid.getElementHeight(), numbers.get(numberIndex), SceneManager.getVBO());


            // RGB 233, 198, 175 scaled into the 0 to 1 range the colour call takes.
            secondary.setColor(233.0f / 255, 198.0f / 255, 175.0f / 255);

            // The tile records the lower grid's current index as its cell, which onElementReleased
            // later looks up through getElementByCellIndex.
            secondary.setCell(bottomGrid.getIndex());

            registerElement(secondary, false, numberIndex+"");

            // Only number tiles go into collidables, so only they are tested as drop targets.
            collidables.add(secondary);
        }

        Debug.e("elements on screen: " + elements.size());
        sortChildren(true);
	}

	@Override
	public void onElementMove(GameElement element, TouchEvent event, float localX, float localY) throws Exception
    {

        // The first move lifts the dragged domino to z-index 1000, above the elements set to 100.
        // The check keeps it from re-sorting on every move.
        if (element.getZIndex() < 1000) {
            element.setZIndex(1000);
            sortChildren(true);
        }

        // The top-left corner is placed so the touch point becomes the element's centre.
        float xPos = event.getX() - element.getWidth() / 2f;
        float yPos = event.getY() - element.getHeight() / 2f;

        // Squared distances under 25 on both axes mean a move of less than 5 px each way, which is
        // treated as a tap and ignored.
        float difX = element.getX() - xPos;
        difX *= difX;
        float difY = element.getY() - yPos;
        difY *= difY;


        if (difX < 25f && difY < 25f) {
            return; //no move if it is a tap
        }

        element.setPosition(xPos, yPos);

        // counter tracks each tile's position in collidables, and that position is the value
        // setOverElement stores.
        int counter = 0;

        // The first colliding tile wins. If none collides, the element is over no tile.
        for (SortByValueElement collidable : collidables)
        {
            if (element.collidesWith(collidable))
            {
                element.setOverElement(counter);
                return; //so the next, unnecessary check will not happen
            }
            ++counter;
        }
        element.setOverElement(-1);
	}

	@Override
	public void onElementReleased(GameElement element, TouchEvent event, float localX, float localY) throws Exception 
    {
        Debug.e("RELEASED!");

        // Each rejected case (over no tile, no element for the cell, no user data, wrong number)
        // sends the element back with recallPosition and leaves _toPlace unchanged.
        int cellIndex = element.getOverElement();
        Debug.e("element cellindex: " + cellIndex);

        if (cellIndex < 0) {
            Debug.e("not over valid cell");
            element.recallPosition(true);
            return;
        }

        GameElement overElement = getElementByCellIndex(cellIndex);

        if (overElement == null) {
            Debug.e("CELL NOT FOUND!!!");
            element.recallPosition(true);
            return;
        }

        if (overElement.getUserData() == null) {
            Debug.e("not over operator cell");
            element.recallPosition(true);
            return;
        }

        final String answer = "" + overElement.getUserData();
        final String tried = "" + element.getUserData();

        Debug.e("answer: " + answer + ", try: " + tried);

        if (!answer.equals(tried)) {
            Debug.e("invalid operator cell");
            element.recallPosition(true);
            return;
        }

        // A correct drop snaps the domino onto the tile's exact coordinates, which showRightAnswer
        // relies on, and makes it stop responding.
        element.setPosition(overElement.getX(), overElement.getY());
        element.setResponsive(false);
        element.setZIndex(100);
        sortChildren(true);

        // _toPlace starts at the picture count and drops by one per correct drop, being stored
        // back each time. With 5 pictures, the fifth drop takes it to 0.
        int toPlace = questEngine.getCurrentQuestion().getDetails().getInt("_toPlace");

        --toPlace;

        questEngine.getCurrentQuestion().getDetails().put("_toPlace", toPlace);

        final QuestEngine engine = this.questEngine;

        if (toPlace < 1) {

            // Once every picture is placed, skipAsCorrectAnswer runs on the update thread rather
            // than inside this touch callback.
            ApplicationManager.getMainActivity().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    engine.skipAsCorrectAnswer();
                }
            });
        }
	}

	@Override
	public void onCellIndexAboutToChange(GameElement element, int oldIndex, int newIndex) 
	{
	}
	
	@Override
	public void onCellIndexChanged(GameElement element, int oldIndex, int newIndex) 
	{
	}
	
}
