package com.cyverel.tiopro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

/** Job 1: from the app's start against the controller stand-in to the main screen with the house loaded. */
@RunWith(AppTestRunner.class)
public class StartTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    @Test
    public void startShowsTheMainScreenWithTheHouse() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        String text = Home.textOf(main.getWindow().getDecorView());
        // the first room of the house that the controller served
        assertTrue(text, text.contains("Living Room"));
    }
}
