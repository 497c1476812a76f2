/*
 * Starts MainActivity through Play: with no game key it opens an FRelationGame scene that has a
 * current question and shows the less, equal and greater pictures attached straight to the scene,
 * while an unknown key yields no scene and finishes the activity.
 */
package hu.obvalin.professzor.ovi;

import static org.junit.Assert.*;

import hu.obvalin.professzor.engine.common.elements.GameElement;
import hu.obvalin.professzor.engine.common.scenes.Play;
import hu.obvalin.professzor.ovi.games.frelation.FRelationGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsFRelationWithoutKeyAndFinishesOnUnknownKey() throws Exception {
        Play play = new Play(null);
        assertTrue(play.scene instanceof FRelationGame);
        assertFalse(play.controller.get().isFinishing());
        assertNotNull(play.details());
        for (String marker : new String[] {"less", "equal", "greater"}) {
            GameElement element = play.element("frelation/" + marker);
            assertSame(marker, play.scene, element.getParent());
            assertTrue(marker, element.isVisible());
        }
        Play unknown = new Play("noSuchGame");
        assertNull(unknown.scene);
        assertTrue(unknown.controller.get().isFinishing());
    }
}
