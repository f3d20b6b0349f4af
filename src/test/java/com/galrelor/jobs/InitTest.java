package com.galrelor.jobs;

import static org.junit.Assert.assertTrue;

import com.galrelor.example.GameActivity;
import com.galrelor.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void theGameInitialisesTheSdkAgainstTheServer() {
        GameActivity game = Game.start();
        assertTrue(game.results(), game.results().contains("init: 0"));
    }
}
