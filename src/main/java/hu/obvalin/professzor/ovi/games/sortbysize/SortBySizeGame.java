/*
 * Runs the sort-by-size game: the player drags dominos sideways along a grid until their
 * left-to-right order matches the question's answer string. loadGameResources builds the grid and
 * texture bundles, and startGame creates the question factory and the QuestEngine. The engine's
 * events arrive in gameEvent, which turns the timer on or off, shows questions and plays effects.
 * A drag goes through onElementMove, then the two cell-index callbacks swap the displaced domino
 * into the vacated cell through the shared newCellElement field, and onElementReleased snaps the
 * domino into place and compares the cell order with _answer.
 */
package hu.obvalin.professzor.ovi.games.sortbysize;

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

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;
import org.json.JSONObject;

/**
 * a játék fő osztálya -- GameScene leszármazottja
 * @pre a játékhoz tartozó XML fájl(ok) megfelelő mappába vannak másolva 
 */
public final class SortBySizeGame extends GameScene {

	/**
	 * numbers supplies the cell size and the slot background (index 10), dominos the draggable
	 * pictures, and arrowHolder the direction arrow (index 3).
	 */
	private ResourceBundle arrowHolder;
	private ResourceBundle dominos;
	private ResourceBundle numbers;
	/**
	 * Holds the cell points; elements' cell indexes refer to it, and its cell count bounds the
	 * release check.
	 */
	protected BasicGrid grid;
	
	// az az elem, amelyik a mozgatott elem új cellájában állt
	// ezt kell a mozgatott elem régi cellájába áttenni
	private GameElement newCellElement = null;
	
	public SortBySizeGame(JSONObject sSettings, JSONObject gSettings, ResourceBundle otherBundle) throws Exception {
		super(sSettings, gSettings, otherBundle);
    }

    @Override
	public void onCreate() throws Exception {
		super.onCreate();
	}

	// ebben a metódusban töltünk be mindent, ami textúra és játéktér kezeléssel kapcsolatos:
	// - játék elemekhez használt képek betöltése XML fájlokból
	// - grid létrehozása/módosítása
    @Override
	protected void loadGameResources() throws Exception {
		
		numbers = new ResourceBundle("numbers", "numbers_00.xml");
		dominos = new ResourceBundle("dominos", "dominos_00.xml");
		arrowHolder = new ResourceBundle("frelation", "frelation_00.xml");
		
		// The first number image sets every cell's width and height, and backgrounds and dominos
		// are created at that size.
		ITextureRegion firstElement = numbers.get(0);

		// a grid méretét a beállításokból vesszük
		grid = new BasicGrid(this, 10, 2 * 10 + 1, 0, 0, true);
		grid.setSize(gameSettings.getInt("rows"), gameSettings.getInt("columns"));
		grid.setElementSize(firstElement.getWidth(), firstElement.getHeight());
		grid.setMaxHorizontalGap(gameSettings.getInt("maxHGap"), true);		
		// The points are created only after the size, element size and gap have been set.
		grid.createPoints();
	}
    
    
	// a játék indítása: kérdésgyártó és QuestEngine létrehozása, első kérdés indítása
    @Override
	public void startGame() {
		try {
			Debug.d(descriptor.getKey() + " startGame running");

			// The factory gets a null randomizer; questions take their randomness from
			// ApplicationManager.random and a serial randomizer.
			questionFactory = new SortBySizeQuestionFactory(gameSettings, null);
			questEngine = new QuestEngine(gameSettings, questionFactory, this);
			// next() requests the first question; a setup exception is only logged, which leaves
			// the scene without a running engine.
			questEngine.next();

		} catch (Exception e) {
			Debug.e("cannot start the game!!!!!");
			e.printStackTrace();
		}

	}
	
	// a játék eseményeit itt dolgozhatjuk föl
    @Override
	public void gameEvent(int eventType, Object data) throws Exception {
		Debug.e("SortBySize event: " + eventType);
		
		// QUEST INDUL, IDŐMÉRÉS BEKAPCSOLVA
		if (eventType == QuestEngine.EVT_QUEST_STARTED) {	
			Debug.e("quest started");
			SceneManager.getHUD().showBaseAnimation();
			timerEnabled = true;
			
		// VÉGÉN LEÁLL A QUEST
		} if (eventType == QuestEngine.EVT_QUEST_STOPPED) {	
			Debug.e("quest stopped");
			timerEnabled = false;
			JSONObject currentScores = questEngine.getScoresForGame(gameSettings);
			ApplicationManager.getPreferences().storeScores(currentScores);
			showCurrentResultPage(currentScores);

		// PAUSE
		} else if (eventType == QuestEngine.EVT_QUEST_PAUSED) {
			Debug.e("quest paused");
			timerEnabled = false;
			showGamePausedPage((JSONObject) data);
			
		// RESUME
		} else if (eventType == QuestEngine.EVT_QUEST_RESUMED) {
			Debug.e("quest resumed");
			timerEnabled = true;
			
		// TIMEOUT ESETÉN LEÁLLÍTJUK A QUESTENGINE-T
		} else if (eventType == QuestEngine.EVT_QUEST_TIMEOUT) {
			Debug.e("quest timeout");
			if (soundOn) ResourceManager.playSound("timeout");
			timerEnabled = false;
			questEngine.stop();

		// KÉRDÉS INDÍTÁSA	
		} else if (eventType == QuestEngine.EVT_QUESTION_STARTED) {	
			Debug.e("question started");
			timerEnabled = true;
			gameLoop((Question) data);
			
		// MEGIFELELŐ VÁLASZ
		} else if (eventType == QuestEngine.EVT_QUESTION_SUCCESS) {
			Debug.e("question success");
			timerEnabled = false;
			disableGameElements();
			AnimateFallDownGameElements(lastClicked);
			updateHUD(true);
			successEffect((Question) data);
			
		// HELYTELEN VÁLASZ
		} else if (eventType == QuestEngine.EVT_QUESTION_FAIL) {	
			Debug.e("question failed");
			timerEnabled = false;
			disableGameElements();
			AnimateFallDownGameElements(lastClicked);
			updateHUD(true);
			failEffect((Question) data);
		
			
		// PASSZ
		} else if (eventType == QuestEngine.EVT_QUESTION_PASS) {	
			Debug.e("question passed");
			questEngine.next();
		
			
		// ÜRES VÁLASZ KÖZBEN
		} else if (eventType == QuestEngine.EVT_QUESTION_IDLE) {
			Debug.e("question idle");
			idleEffect((Question) data);
		
		// TIMEOUT KÉRDÉS KÖZBEN
		} else if (eventType == QuestEngine.EVT_QUESTION_TIMEOUT) {	
			Debug.e("question timeout");
			timerEnabled = false;
			questionTimeoutEffect((Question) data);
		}
	}

    
    // jó válasz animációja, utána a következő kérdés
    @Override
	protected void successEffect(Question question) {
		super.successEffect(question);

		// The engine is copied into a final local so the anonymous listener can call next() once
		// the HUD's correct-answer animation finishes; errors there are only logged.
		final QuestEngine qEngine = questEngine;
		
		SceneManager.getHUD().showCorrectAnimation(new IEventListener() {
			@Override
			public void event(Object data) {
				try {
					qEngine.next();
				} catch (Exception e) {
					Debug.e("cannot advance in SortBySizeGame.successEffect: " + e.getMessage());
					e.printStackTrace();
				}				
			}
		});

	}

    // a jó válasz megmutatása: irányt jelző nyíl
    @Override
	protected void showRightAnswer(Question question) throws Exception {

		// _left is the question's random direction; when it is true, the arrow image is mirrored.
		boolean left = question.getDetails().getBoolean("_left");
		
		ITextureRegion rightImage = arrowHolder.get(3);
		
		// x comes from the HUD's right-answer position as a percent; y starts at the bottom edge
		// and is raised by the arrow's height.
		cursor.xToPercent(SceneManager.getHUD().getRightAnswerPosition()).yBottom().yMove(-rightImage.getHeight());

		// a nyilat a cursor pozíciójára hozzuk létre
		SortBySizeElement rightElement = new SortBySizeElement(cursor, rightImage, SceneManager.getVBO());
	
		rightElement.setFlippedHorizontal(left);

		rightElement.fixIt();
		
		registerElement(rightElement, false, "rightAnswer");
		
	}


	    
    // kérdés megjelenítése
    @Override
	protected void showQuestion(Question question) throws Exception {
		
Debug.d(descriptor.getKey() + " question showing");
		
		// rewind restarts point iteration so every question fills cells from the first; with the
		// defaults, 5 pictures take all 5 points.
		grid.rewind();
		for (int i = 0; i < gameSettings.getInt("pictures"); i++) {

			cursor.to(grid.getNextPoint());
			
			// _picture_i is the domino texture for the i-th cell.
			int dominoIndex = question.getDetails().getInt("_picture_" + i );

			// Each cell gets a fixed background slot at z 0 beneath the domino at z 100.
			SortBySizeElement background = new SortBySizeElement(cursor.getX(), cursor.getY(), grid.getElementWidth(), grid.getElementHeight(), numbers.get(10), SceneManager.getVBO());
			background.setZIndex(0);
			background.fixIt();
			registerElement(background, false, null);

			SortBySizeElement element = new SortBySizeElement(cursor.getX(), cursor.getY(), grid.getElementWidth(), grid.getElementHeight(), dominos.get(dominoIndex), SceneManager.getVBO());
			// The domino index is registered as text; onElementReleased joins each cell's user
			// data and compares it with the index digits in _answer.
			registerElement(element, true, "" + dominoIndex);
			element.setZIndex(100);
			element.setTouchable(ApplicationManager.screenSize.getHPercent() * 2);
			// getIndex is the cell of the point just taken from getNextPoint, so the domino starts
			// in its own cell.
			element.setCell(grid.getIndex());
		}
			
		// Re-sorting makes the z-indexes set above take effect in draw order.
		sortChildren(true);
			
		
	}    
			
    
    @Override
	public void onElementMove(final GameElement element, TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY)  throws Exception {
		// The dragged domino is raised to 1000 once, so it draws over the others; children are
		// re-sorted only on that first move.
		if (element.getZIndex() < 1000) {
			element.setZIndex(1000);
			sortChildren(true);
		}
		
		// x centres the domino under the finger and y stays unchanged, so a drag is horizontal
		// only.
		float xPos = event.getX() - element.getWidth() / 2;
		float yPos = element.getY();
		
		float difference = element.getX() - xPos;
		// Moves under 5 pixels are ignored: a 3 px shift gives 9 < 25 and is skipped, while a 6 px
		// shift gives 36 and is applied.
		if (difference * difference < 25) {
			// túl kicsi elmozdulás: nem mozgatjuk
		} else {
			// left is true when moving left or not at all; together with the corner position, it
			// picks the new cell.
			boolean left = xPos <= element.getX();
			
			element.setPosition(xPos, yPos);
			element.setCell(grid.getCellByCorner(xPos, yPos, left, true, 10));			
		}
	}    

	
	// mozgatás vége: helyraállítás
   @Override
	public void onElementReleased(GameElement element, TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY)  throws Exception {
		
		Debug.e("RELEASED!");
		
	   // az elemet a saját cellájának pontjára állítjuk
	   float[] pos = grid.getPoint(element.getCellIndex());

	   // The domino snaps to its cell's point, which can differ from where the drag left it.
	   element.toPosition(pos, true);

	   String data = "";
	   // Cells are read in index order; each resets to z 100 and adds its user data, so dominos
	   // 0,1,2,3,4 in cells 0 to 4 give "01234".
	   for (int i = 0; i < grid.getCellCount(); i++) {
		   GameElement e = getElementByCellIndex(i);
		   e.setZIndex(100);		   
		   data += e.getUserData();
	   }
	   sortChildren(true);
	   
	   String answer = questEngine.getCurrentQuestion().getDetails().getString("_answer");
	   
	   Debug.e("data: " + data + ", answer: " + answer);
	   
	   final QuestEngine engine = questEngine;
	   // A match with _answer ("01234", or "43210" when _left) ends the question as correct on the
	   // update thread; any other order leaves the question running.
	   if (data.equals(answer)) {
		   ApplicationManager.getMainActivity().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				engine.skipAsCorrectAnswer();
			}
		
		   });
	   }
   }

   /**
    * Looked up before the dragged domino takes newIndex, while that cell still maps to its current
    * occupant.
    */
   @Override
	public void onCellIndexAboutToChange(GameElement element, int oldIndex, int newIndex) {
	   Debug.e("cellIndexAboutToChange: " + oldIndex + " -> " + newIndex);
	   newCellElement = getElementByCellIndex(newIndex);
   }   
   
   /**
    * Completes the swap: the remembered occupant moves to the point and index of the cell the
    * dragged domino left; newCellElement is not cleared afterwards.
    */
   @Override
	public void onCellIndexChanged(GameElement element, int oldIndex, int newIndex) {
	   if (newCellElement == null) {
		   Debug.e("ERROR!!!! no element to replace!");
	   } else {
		   float[] newPos = grid.getPoint(oldIndex);
		   newCellElement.toPosition(newPos, true);
		   newCellElement.changeCellIndex(oldIndex);
	   }
   }
	
}
