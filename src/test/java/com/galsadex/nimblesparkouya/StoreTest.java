/*
 * Tests the store flow and the engine's callbacks through NimbleSpark and the store stub g. The
 * stub answers on the caller's thread, so the listeners have done their work when each call
 * returns. Receipts are seeded in g's list before the activity is asked to fetch them again.
 * Purchase responses and activity results are fed straight into the listeners and handlers.
 */
package com.galsadex.nimblesparkouya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

import tv.ouya.console.api.Product;
import tv.ouya.console.api.Receipt;
import tv.ouya.console.api.g;
import tv.ouya.console.api.m;

/** The console store (job 11) and the engine's callbacks (job 12), through NimbleSpark. */
public class StoreTest extends GameHarness {

	void accountsChanged() {
		game.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
		// The broadcast only reaches the receiver when the main looper runs, so it is idled before
		// anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receiptsAreFetchedAgainOnAccountChangeNewestFirst() {
		g.a().receipts.add(new Receipt("level pack", new Date(1000)));
		g.a().receipts.add(new Receipt("fullGame", new Date(3000)));
		g.a().receipts.add(new Receipt("hat", new Date(2000)));
		assertFalse(game.fullGameOwned);
		accountsChanged();
		assertTrue(game.fullGameOwned);
		// Receipts are kept newest first by purchase date, and the game counts as owned only while
		// a fullGame receipt is among them.
		assertEquals(3000, game.receipts.get(0).b().getTime());
		assertEquals(2000, game.receipts.get(1).b().getTime());
		assertEquals(1000, game.receipts.get(2).b().getTime());
		// Index 1 is the fullGame receipt, so the next fetch drops ownership.
		g.a().receipts.remove(1);
		accountsChanged();
		assertFalse(game.fullGameOwned);
	}

	@Test
	public void buyingIsRefusedWithoutThePublicKey() {
		assertTrue(game.hasProducts());
		// A purchase attempted without the public key leaves nothing pending and does not own the
		// game.
		game.purchaseFullGame();
		assertFalse(game.purchasePending);
		assertTrue(game.pendingPurchases.isEmpty());
		assertFalse(game.fullGameOwned);
	}

	@Test
	public void onlyAResponseToThePendingPurchaseOwnsTheGame() {
		Product fullGame = game.products.get(0);
		game.pendingPurchases.put("b0a", fullGame);
		g.a().receipts.add(new Receipt("fullGame", new Date(1000)));
		new PurchaseResponseListener(game, fullGame).a("{\"uuid\":\"c0d\"}");
		new PurchaseResponseListener(game, fullGame).a("{\"identifier\":\"fullGame\"}");
		assertFalse(game.fullGameOwned);
		assertTrue(game.receipts.isEmpty());
		// Only a response whose uuid is a key in pendingPurchases counts: a different uuid or no
		// uuid leaves the game unowned and fetches no receipts.
		new PurchaseResponseListener(game, fullGame).a("{\"uuid\":\"b0a\"}");
		assertTrue(game.fullGameOwned);
		assertEquals(1, game.receipts.size());
	}

	@Test
	public void activityResultsResumeThePurchaseOrFetchTheGamer() {
		// Request code 1 keeps the purchase pending while no purchase was interrupted, and after a
		// cancel. It clears it on OK once one was interrupted.
		game.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(game.purchasePending);
		m.interruptedPurchase = "fullGame";
		game.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(game.purchasePending);
		game.onActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(game.purchasePending);
		game.onActivityResult(2, Activity.RESULT_OK, null);
		// Request code 2 fetches the gamer; a failed answer with code 4 must be handled without
		// throwing.
		new GamerUuidListener(game).a(4, "signed out", Bundle.EMPTY);
	}

	@Test
	public void failedStoreAnswersAreAskedAgain() {
		game.products = null;
		game.receipts = null;
		// Failure callbacks ask the store again, and the stub answers at once, so products and
		// receipts are filled again.
		new ProductsListener(game).a(1, "offline", Bundle.EMPTY);
		new ReceiptsListener(game).a(1, "offline", Bundle.EMPTY);
		assertTrue(game.hasProducts());
		assertNotNull(game.receipts);
	}

	@Test
	public void engineCallbacksAnswerFromTheStore() {
		shadowOf(AccountManager.get(game)).addAccount(new Account("Player One", "tv.ouya.account.v1"));
		// Reads the name of an account of the console's account type.
		assertEquals("Player One", OuyaBridge.getAccountName());
		assertTrue(OuyaBridge.isConnected());
		assertTrue(OuyaBridge.isEnabled());
		OuyaBridge.start();
		assertFalse(OuyaBridge.isReady());
		OuyaBridge.refresh();
		// isEnabled turns false after refresh. The engine is not ready until a new NimbleSpark has
		// been created and start is called again.
		assertFalse(OuyaBridge.isEnabled());
		OuyaBridge.putSetting("level", "3");
		assertEquals("3", OuyaBridge.getSetting("level"));

		Robolectric.buildActivity(NimbleSpark.class).create();
		assertFalse(OuyaBridge.isEnabled());
		OuyaBridge.start();
		assertTrue(OuyaBridge.isReady());
	}
}
