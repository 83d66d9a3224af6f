/*
 * Drives MusicManager directly with three URLs and records the positions and states it posts on
 * the default EventBus. playToEnd sets a mode, starts a track and clears the records, so only the
 * events from that track's end remain. The first test checks which next track each Mode chooses.
 * The second appends a local path that cannot be opened, checks the state it reports, and shows
 * that a later start still works.
 */
package com.selmeren.zerog.manager.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.event.MusicFinishEvent;
import com.selmeren.zerog.event.MusicStateEvent;
import com.selmeren.zerog.event.StartMusicEvent;
import com.selmeren.zerog.model.MusicUri;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What MusicManager plays next when a track ends, per play mode; a local file it can't open. */
@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest extends AppTestBase {

    /**
     * These lists are filled by the subscribers below: positions from StartMusicEvent and
     * MusicFinishEvent, and states from MusicStateEvent.
     */
    private final List<Integer> started = new ArrayList<>();
    private final List<Integer> finished = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    private MusicManager manager;

    @Subscribe
    public void on(StartMusicEvent e) {
        started.add(e.position);
    }

    @Subscribe
    public void on(MusicFinishEvent e) {
        finished.add(e.position);
    }

    @Subscribe
    public void on(MusicStateEvent e) {
        states.add(e.state);
    }

    @Before
    public void setUp() {
        // Registering routes the manager's events into the lists, and tearDown unregisters this
        // instance so the next test's instance is the only receiver.
        EventBus.getDefault().register(this);
        manager = new MusicManager(app());
        // The first URL contains a space, which the player receives percent-encoded as a%20b.wav.
        manager.setUriList(new ArrayList<>(Arrays.asList(
                new MusicUri("http://info.musicapp.example/files/audio/a b.wav"),
                new MusicUri("http://info.musicapp.example/files/audio/2.wav"),
                new MusicUri("http://info.musicapp.example/files/audio/3.wav"))));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Plays track i in the mode and lets it end; the events of its end are what is left. */
    private void playToEnd(int mode, int i) {
        manager.setPlayMode(mode);
        manager.start(i);
        // Clearing after start() drops the events of starting, so the lists hold only what happens
        // when the track ends during the three idle seconds.
        started.clear();
        finished.clear();
        states.clear();
        idleFor(3000);
    }

    @Test
    public void playModesChooseTheNextTrack() {
        // TURN moves from track 0 to track 1 but starts nothing after the last track, while
        // REPEAT_ALL wraps from track 2 to track 0.
        playToEnd(Mode.TURN, 0);
        assertEquals(DataSource.toDataSource("http://info.musicapp.example/files/audio/a%20b.wav"), PLAYED.get(0));
        assertEquals(Arrays.asList(1), started);
        playToEnd(Mode.TURN, 2);
        assertTrue(started.isEmpty());

        playToEnd(Mode.REPEAT_ALL, 2);
        assertEquals(Arrays.asList(0), started);

        // RANDOM starts exactly one track, at an index from 0 to 2.
        playToEnd(Mode.RANDOM, 0);
        assertEquals(1, started.size());
        assertTrue(started.get(0) >= 0 && started.get(0) < 3);

        // NONE starts nothing and only reports the finish of track 1.
        playToEnd(Mode.NONE, 1);
        assertTrue(started.isEmpty());
        assertEquals(Arrays.asList(1), finished);

        // last: Robolectric's player keeps the looping flag through reset(), a device does not
        playToEnd(Mode.REPEAT, 1);
        // REPEAT starts track 1 again, and the only state posted is 6.
        assertEquals(Arrays.asList(1), started);
        assertEquals(Arrays.asList(6), states);
    }

    @Test
    public void localFileThatCannotBeOpenedGivesMinusNine() {
        // The appended local path is index 3; starting it reports state -9 at once, and nothing
        // reaches the player and no finish follows.
        manager.getUriList().add(new MusicUri("/sdcard/fans/none.mp3"));
        PLAYED.clear();
        manager.start(3);
        assertEquals(Arrays.asList(-9), states);
        idleFor(3000);
        assertTrue(PLAYED.isEmpty());
        assertTrue(finished.isEmpty());

        // Starting a valid track afterwards reports state 3, so the failed file leaves the manager
        // able to play.
        manager.start(1);
        assertEquals(Arrays.asList(-9, 3), states);
    }
}
