/*
 * Drives MainActivity under Robolectric the way a user would. Each test builds the activity on a
 * simulated device, fills the four text fields and the file-type spinner, then clicks the search
 * button or sends accelerometer events. The search helper returns the browser intent the click
 * started, or null when validation blocked it, so one call covers both the success and the error
 * paths. The shadow sensor manager is kept in a field so shake can reach whatever listener the
 * activity registered, and so tests can see that listener removed on pause.
 */
package sagar.advancedgooglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v7.view.menu.MenuBuilder;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The spinner's first entry, shown when no file type is chosen; index 0 selects it.
     */
    private static final String PLACEHOLDER = "- Select File Type -";
    /**
     * The main query, exact words, excluded words and site fields, in the order the search helper
     * fills them.
     */
    private static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void open() {
        // The device: a decoder for every sound and an accelerometer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
        // The accelerometer must be added before the activity is built, because setup resumes the
        // activity and it registers its listener then. The shake test expects exactly one
        // listener.
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private Spinner spinner() {
        return (Spinner) activity.findViewById(R.id.spinner1);
    }

    /**
     * Sets every input, including empty ones, so values from an earlier call never carry into the
     * next. Returns null when the click started no activity.
     */
    private Intent search(String main, String exact, String exclude, int fileType, String site) {
        field(R.id.editText1).setText(main);
        field(R.id.editText2).setText(exact);
        field(R.id.editText3).setText(exclude);
        spinner().setSelection(fileType);
        field(R.id.editText4).setText(site);
        activity.findViewById(R.id.imageButton1).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends one reading along z only, so the size of the reading equals magnitude.
     */
    private void shake(float magnitude) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[] {0, 0, magnitude}).setTimestamp(1).build());
    }

    @Test
    public void formOpensWithEmptyFieldsPlaceholderAndAnimatedSearch() {
        for (int id : FIELDS)
            assertEquals("", field(id).getText().toString());
        assertEquals(PLACEHOLDER, spinner().getSelectedItem());
        assertTrue(shadowOf(activity.findViewById(R.id.imageButton1)).getAnimations().get(0) instanceof ScaleAnimation);
        assertEquals(Color.parseColor("#00B869"), ((ColorDrawable) spinner().getBackground()).getColor());
    }

    @Test
    public void searchOpensTheEncodedQueryInTheBrowser() {
        Intent browse = search("cats", "big cat", "dog fish", 1, "x.org");

        // Worked example: each exact word gets a leading plus (+big +cat) and each excluded word a
        // minus (-dog -fish). Index 1 adds filetype:pdf and the site adds site:x.org. The terms
        // are joined by spaces and percent-encoded, so space, plus and colon become %20, %2B and
        // %3A. The same string fills q, oq and aqs.
        String q = "cats%20%2Bbig%20%2Bcat%20-dog%20-fish%20filetype%3Apdf%20site%3Ax.org";
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.google.com/search?q=" + q + "&oq=" + q + "&aqs=" + q,
                browse.getDataString());
        assertEquals(R.raw.successtone, shadowOf(activity.mp).getSourceResId());

        // With empty extras and index 0, only the main query remains, with no leftover separators.
        assertEquals("https://www.google.com/search?q=cats&oq=cats&aqs=cats",
                search("cats", "", "", 0, "").getDataString());

        // Characters with URL meaning are escaped as well: & becomes %26, # becomes %23 and %
        // becomes %25, including inside the site.
        q = "AT%26T%20%231%20%2Bc%2B%2B%20-50%25%20site%3Aa%26b.org";
        assertEquals("https://www.google.com/search?q=" + q + "&oq=" + q + "&aqs=" + q,
                search("AT&T #1", "c++", "50%", 0, "a&b.org").getDataString());
    }

    @Test
    public void searchErrorsToastSoundAndStartNothing() {
        // An empty main query is refused even when other fields are filled.
        assertNull(search("", "big", "", 0, ""));
        assertEquals("Please Enter Main Query*", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.parseColor("#FF3333"), field(R.id.editText1).getCurrentHintTextColor());
        assertEquals(R.raw.errortone, shadowOf(activity.mp).getSourceResId());
        assertEquals(1000, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Both sites fail validation, and each failure plays the site error sound.
        for (String site : new String[] {"a.c", ".."}) {
            assertNull(search("cats", "", "", 0, site));
            assertEquals("Invalid WebSite", ShadowToast.getTextOfLatestToast());
            assertEquals(R.raw.weberr, shadowOf(activity.mp).getSourceResId());
        }

        // Connectivity is removed last, so the earlier checks ran with a network and reached their
        // own messages.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertNull(search("cats", "", "", 0, ""));
        assertEquals("Please connect to the Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(R.raw.nointernet, shadowOf(activity.mp).getSourceResId());
    }

    @Test
    public void strongShakeWhileListeningClearsTheForm() {
        field(R.id.editText1).setText("cats");
        field(R.id.editText4).setText("x.org");
        spinner().setSelection(2);
        // A reading equal to resting gravity does not count as a shake and shows no toast.
        shake(9.81f);
        assertEquals(0, ShadowToast.shownToastCount());

        // A stronger reading empties every field and resets the spinner to the placeholder.
        shake(22);
        for (int id : FIELDS)
            assertEquals("", field(id).getText().toString());
        assertEquals(PLACEHOLDER, spinner().getSelectedItem());
        assertEquals("All the input fields are cleared!", ShadowToast.getTextOfLatestToast());

        // Pausing must unregister the listener, and resuming must register it once, not twice.
        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());
        shake(22);
        // Shaking a form that is already empty gives a different message, so the activity checks
        // the fields before clearing them.
        assertEquals("Fields are already cleared!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingAfterTheRedHintRestoresItsColour() {
        // Leaves the main-query hint red, as the error test shows.
        search("", "", "", 0, "");
        field(R.id.editText1).setText("c");
        // After typing, this hint's colours match those of an untouched field, which means the
        // default colours are back.
        assertEquals(field(R.id.editText2).getHintTextColors(), field(R.id.editText1).getHintTextColors());
    }

    @Test
    public void optionsMenuHoldsSettingsAndConsumesIt() {
        MenuBuilder menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // The click must report the item as handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    }
}
