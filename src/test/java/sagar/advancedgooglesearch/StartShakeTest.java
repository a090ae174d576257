/*
 * Checks the start_shake splash screen under Robolectric. Opening it must play the welcome sound,
 * vibrate for 500 ms, shake the logo and colour the start button. Tapping the logo repeats the
 * shake and the vibration, and the start button hands over to MainActivity. The media info
 * provider is set before the activity is built because the activity prepares and starts a sound
 * during setup.
 */
package sagar.advancedgooglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class StartShakeTest {
    private start_shake activity;
    /**
     * Kept from setup so tests can read whether the vibrator is running and for how long it was
     * asked to run.
     */
    private ShadowVibrator vibrator;

    @Before
    public void open() {
        // The device's decoder: every sound resource can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
        activity = Robolectric.buildActivity(start_shake.class).setup().get();
        vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void openingShakesSoundsVibratesAndColoursTheButton() {
        assertTrue(shadowOf(activity.findViewById(R.id.imageView2)).getAnimations().get(0) instanceof TranslateAnimation);
        assertEquals(R.raw.welcome, shadowOf(activity.mp).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        assertTrue(vibrator.isVibrating());
        assertEquals(500, vibrator.getMilliseconds());
        Button button = (Button) activity.findViewById(R.id.button1);
        assertEquals(Color.parseColor("#176CED"), ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }

    @Test
    public void tappingTheLogoShakesAndVibratesAgain() {
        View logo = activity.findViewById(R.id.imageView2);
        // Advances the clock past the opening 500 ms vibration so it has stopped. Without this,
        // the vibration from the click could not be told apart from the opening one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(vibrator.isVibrating());

        logo.performClick();

        assertTrue(vibrator.isVibrating());
        assertEquals(500, vibrator.getMilliseconds());
        List<Animation> shakes = shadowOf(logo).getAnimations();
        // The first animation is the opening shake and the second is the one the tap started.
        assertEquals(2, shakes.size());
        assertTrue(shakes.get(1) instanceof TranslateAnimation);
    }

    @Test
    public void startButtonOpensTheSearchFormAndFinishes() {
        activity.findViewById(R.id.button1).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The splash closes itself once it has started the search form.
        assertTrue(activity.isFinishing());
    }
}
