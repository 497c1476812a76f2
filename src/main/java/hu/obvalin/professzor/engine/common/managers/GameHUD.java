/*
 * An overlay entity, built for each game scene, that holds three professor pictures stacked at the
 * bottom left, a score text and a pass button. Only one professor is visible at a time. The
 * correct and failed ones play a stamp animation, then hand back to the base picture before the
 * caller's listener runs. The pass button sends a null answer to the scene, which forwards it to
 * the quest.
 */
package hu.obvalin.professzor.engine.common.managers;

import hu.obvalin.professzor.engine.common.elements.Animator;
import hu.obvalin.professzor.engine.common.elements.IEventListener;
import hu.obvalin.professzor.engine.common.scenes.GameScene;
import hu.obvalin.professzor.ovi.resources.ResourceBundle;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.json.JSONObject;

/**
 * Shown over every game: the professor (base, correct or failed picture) at the bottom left, the
 * score so far at the top left and the pass button at the top right.
 */
public class GameHUD extends Entity {
    // pictures of the bundle shared by the games
    private static final int PROFESSOR_BASE = 2;
    private static final int PROFESSOR_CORRECT = 3;
    private static final int PROFESSOR_FAILED = 4;
    private static final int PASS_BUTTON = 5;
    // x of a right answer shown by a game, in percent of the screen width
    private static final float RIGHT_ANSWER_POSITION = 50;

    private final Sprite base;
    private final Sprite correct;
    private final Sprite failed;
    private final Text score;

    public GameHUD(final GameScene scene, ResourceBundle bundle) {
        float height = ApplicationManager.screenSize.getHeight();
        base = addProfessor(bundle, PROFESSOR_BASE, height);
        correct = addProfessor(bundle, PROFESSOR_CORRECT, height);
        failed = addProfessor(bundle, PROFESSOR_FAILED, height);
        // The score starts as "0", 10 pixels in from the top-left corner; showScores updates it.
        score = new Text(10, 10, "0", SceneManager.getVBO());
        attachChild(score);
        // An x that puts the button's right edge on the screen's right edge.
        float width = ApplicationManager.screenSize.getWidth()
                - bundle.get(PASS_BUTTON).getWidth();
        Sprite pass = new Sprite(width, 0, bundle.get(PASS_BUTTON), SceneManager.getVBO()) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionUp()) {
                    scene.sendAnswer(null);
                }
                return true;
            }
        };
        attachChild(pass);
        // Without this registration the button gets no touches; the pass fires on release only.
        scene.registerTouchArea(pass);
        showBaseAnimation();
    }

    private Sprite addProfessor(ResourceBundle bundle, int index, float screenHeight) {
        // A y that puts the picture's bottom on the screen's bottom edge.
        Sprite professor = new Sprite(0, screenHeight - bundle.get(index).getHeight(),
                bundle.get(index), SceneManager.getVBO());
        attachChild(professor);
        return professor;
    }

    /**
     * Shows the given professor and hides the other two.
     */
    private void show(Sprite professor) {
        base.setVisible(professor == base);
        correct.setVisible(professor == correct);
        failed.setVisible(professor == failed);
    }

    public void showBaseAnimation() {
        show(base);
    }

    public void showCorrectAnimation(IEventListener onFinished) {
        animate(correct, onFinished);
    }

    public void showFailedAnimation(IEventListener onFinished) {
        animate(failed, onFinished);
    }

    private void animate(Sprite professor, final IEventListener onFinished) {
        show(professor);
        // Shrinks from double size back to normal over 0.5 s and then holds for 1.0 s. It restores
        // the base picture before the caller's listener runs, so that listener already sees the
        // base professor.
        Animator.stampToPlace(professor, 0.5F, 1.0F, Animator.DELAY_AFTER, new IEventListener() {
            @Override
            public void event(Object data) {
                showBaseAnimation();
                if (onFinished != null) {
                    onFinished.event(data);
                }
            }
        });
    }

    public float getRightAnswerPosition() {
        return RIGHT_ANSWER_POSITION;
    }

    public void showScores(JSONObject scores, boolean visible) {
        // optInt gives 0 when the scores hold no "score".
        score.setText(String.valueOf(scores.optInt("score")));
        score.setVisible(visible);
    }
}
