/*
 * Covers each way of earning tokens on the Tokens tab, page 2. Each test plays the ad SDKs' part
 * by calling the listeners and callbacks their stubs kept, then checks the stored count and the
 * token button. Credits go through the main looper, so idle() runs before each balance is read.
 */
package com.synonia.topwifikeymanager.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyReward;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.synonia.topwifikeymanager.AppTest;
import com.synonia.topwifikeymanager.R;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TokenSourcesTest extends AppTest {

    private void openTokensTab() throws Exception {
        startMain();
        ((ViewPager) find(R.id.viewPager)).setCurrentItem(2);
        layout();
    }

    @Test
    public void tapjoyShowsReadyContentAndCreditsTheSpentBalanceOnResume() throws Exception {
        openTokensTab();
        // The stub never connects by itself, so the test reports the connection.
        Tapjoy.connectListener.onConnectSuccess();
        TJPlacement placement = Tapjoy.placement;
        click(R.id.token_complete_task);
        // While the content is not ready, the click shows nothing.
        assertEquals(0, placement.shown);
        placement.contentReady = true;
        click(R.id.token_complete_task);
        assertEquals(1, placement.shown);

        // Pausing and resuming the screen triggers the balance check that the next line answers.
        controller.pause().resume();
        Tapjoy.balanceListener.onGetCurrencyBalanceResponse("Tokens", 40);
        // After a reported balance of 40, the stub must have recorded a spend of the full 40.
        assertEquals(40, Tapjoy.spentAmount);
        Tapjoy.spendListener.onSpendCurrencyResponse("Tokens", 0);
        idle();
        // Answering the spend makes the app credit the 40 locally.
        assertEquals(40, preferences().getToken());
        assertEquals("Tokens: 40", tokenButton());
    }

    @Test
    public void fyberOpensItsOfferWallOnceAvailableAndCreditsTheDelta() throws Exception {
        openTokensTab();
        click(R.id.token_complete_offer);
        // Before an offer wall is available, the click starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent offerWall = new Intent("fyber.offerwall");
        OfferWallRequester.callback.onAdAvailable(offerWall);
        click(R.id.token_complete_offer);
        assertEquals(offerWall, shadowOf(app).getNextStartedActivity());

        VirtualCurrencyRequester.callback.onSuccess(new VirtualCurrencyResponse(25.7));
        idle();
        // A delta of 25.7 is credited as 25, because the fraction is dropped.
        assertEquals(25, preferences().getToken());
    }

    @Test
    public void videoPlaysAdColonyWhenFilledElseVungle() throws Exception {
        openTokensTab();
        Vungle.initCallback.onSuccess();
        Vungle.loadAdCallback.onAdLoad("placement");
        click(R.id.token_video);
        // With no AdColony ad filled, the video button plays the Vungle placement, and a completed
        // play credits 10.
        assertEquals("YOUR_VUNGLE_PLACEMENT_ID", Vungle.playedPlacement);
        Vungle.playAdCallback.onAdEnd(Vungle.playedPlacement, true);
        idle();
        assertEquals(10, preferences().getToken());

        // Cleared so that a second Vungle play would show up.
        Vungle.playedPlacement = null;
        AdColonyInterstitial ad = new AdColonyInterstitial();
        AdColony.interstitialListener.onRequestFilled(ad);
        click(R.id.token_video);
        assertTrue(ad.shown);
        // A filled AdColony ad is played in preference to Vungle.
        assertNull(Vungle.playedPlacement);
        AdColony.rewardListener.onReward(new AdColonyReward(15));
        idle();
        // 10 from Vungle plus the reward of 15 gives 25.
        assertEquals(25, preferences().getToken());
    }

    @Test
    public void earnedCoinsRaiseTheTokensAndToast() throws Exception {
        preferences().addToken(5);
        startMain();
        AdColony.rewardListener.onReward(new AdColonyReward(20));
        idle();
        // The 5 seeded tokens plus the 20 rewarded make 25.
        assertEquals(25, preferences().getToken());
        assertEquals("Tokens: 25", tokenButton());
        assertEquals("You have earned 20 tokens!", ShadowToast.getTextOfLatestToast());
    }
}
