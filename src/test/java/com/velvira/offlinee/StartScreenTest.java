/*
 * Drives the start screen (MainActivity) under Robolectric and checks what each tap starts: the
 * share chooser, the Bhagavad Gita page and the Bhajans list. It also checks how the splash's
 * delayed launch behaves when the screen is left. Started intents are read from the activity's
 * shadow, whose getNextStartedActivity removes the intent it returns, so a test that clicks first
 * must drain that intent before checking later launches.
 */
package com.velvira.offlinee;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import common.PageWebViewClient;
import common.ViewIds;

/**
 * Jobs 2 to 4: the start screen's buttons share the app, open the Bhagavad Gita and open the list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly created,
     * started and resumed activity; the controller is kept to drive later lifecycle steps.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity start = controller.get();

    @Test
    public void shareButtonOpensAChooserWithTheAppLink() {
        start.findViewById(ViewIds.pauseButton).performClick();
        assertSharesTheAppLink(shadowOf(start).getNextStartedActivity());
    }

    /**
     * Passes only if the chooser wraps a send intent whose text contains this package's store
     * link; a missing wrapped intent or text fails with a NullPointerException, not an assertion
     * message.
     */
    static void assertSharesTheAppLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.velvira.offlinee"));
    }

    @Test
    public void bhagavadGitaKeepsLinksInsideAndBackStepsThroughHistory() {
        buttonWithText("Bhagavad Gita").performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(BhagavadGita.class.getName(), next.getComponent().getClassName());
        BhagavadGita gita = Robolectric.buildActivity(BhagavadGita.class, next).setup().get();
        WebView webView = gita.findViewById(ViewIds.webView);
        ShadowWebView page = shadowOf(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://bhagavadgita.io", page.getLastLoadedUrl());

        assertTrue(page.getWebViewClient() instanceof PageWebViewClient);
        // The client must report the link as handled and load it in this WebView itself, which
        // moves the shadow's last loaded URL to the chapter page.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://bhagavadgita.io/chapter/2"));
        assertEquals("https://bhagavadgita.io/chapter/2", page.getLastLoadedUrl());

        // With history, back must step the page back once and keep the activity open; with none,
        // the same call must finish it.
        page.setCanGoBack(true);
        gita.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(gita.isFinishing());
        page.setCanGoBack(false);
        gita.onBackPressed();
        assertTrue(gita.isFinishing());
    }

    @Test
    public void bhajansButtonOpensTheList() {
        buttonWithText("Bhajans").performClick();
        assertEquals(MantraList.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheSplashEndsHoldsItUntilTheScreenReturns() {
        buttonWithText("Bhajans").performClick();
        // Drains the intent the click started, so the queue holds only what the splash timer
        // starts later.
        shadowOf(start).getNextStartedActivity();
        controller.pause().stop();
        // A full 2 s passes while stopped, yet nothing may start; after returning, another 2 s
        // must start the list exactly once, as the final null check confirms.
        idleMainLooper(2000, MILLISECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        controller.restart().resume();
        idleMainLooper(2000, MILLISECONDS);
        assertEquals(MantraList.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    private Button buttonWithText(String text) {
        // Searches only direct children of the layout root, so a button nested in another group is
        // not found and the AssertionError below is thrown.
        ViewGroup screen = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
