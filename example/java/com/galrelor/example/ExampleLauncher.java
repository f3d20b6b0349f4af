package com.galrelor.example;

import com.galrelor.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the server stand-in, points the SDK at it, starts the example
 * game under Robolectric with the SDK's manifest and EJYXApplication, and prints what the SDK
 * reported back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void start() {
        // Game.start returns the running activity; results is read only after it returns, so it
        // holds the reports that came in before this point.
        GameActivity game = Game.start();
        System.out.println("Server stand-in: " + Game.server.baseUrl());
        // Only reports that arrived before this line are printed, as results reads the text view's
        // current contents.
        System.out.println("The SDK reported to the game:\n" + game.results());
    }
}
