/*
 * Subclasses ServerFuntion to catch each finished call in a CompletableFuture, so the test thread
 * can wait with a timeout for results that may arrive on another thread. Friends and score are
 * submitted for one id before the ranking is fetched, because the ranking check expects both to
 * have reached the server that StandInServer.start runs.
 */
package com.obronor.player;

import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import standin.StandInServer;

/**
 * The score server calls: what each request sends and when nothing is sent.
 */
public class ServerFuntionTest {
	CompletableFuture<Document> submitted = new CompletableFuture<Document>();
	CompletableFuture<Document> friendsSubmitted = new CompletableFuture<Document>();
	CompletableFuture<Document> ranking = new CompletableFuture<Document>();
	Thread submitThread;

	ServerFuntion server = new ServerFuntion() {
		@Override
		public void SubmitFinish(Document doc) {
			// Records the calling thread so the empty-id test can tell an immediate callback from
			// one that follows a request.
			submitThread = Thread.currentThread();
			submitted.complete(doc);
		}

		@Override
		public void F_SubmitFriendsFinish(Document doc) {
			friendsSubmitted.complete(doc);
		}

		@Override
		public void getRankingFinish(Document doc) {
			ranking.complete(doc);
		}
	};

	@Before
	public void startServer() {
		StandInServer.start();
	}

	static String text(Document doc, String tag, int index) {
		return doc.getElementsByTagName(tag).item(index).getTextContent();
	}

	@Test
	public void scoreAndFriendsAreSentAndTheRankingReadsThemBack() throws Exception {
		server.F_SubmitFriends("sf-player", "100000000000011;100000000000012");
		// get with a timeout fails the test after five seconds instead of hanging.
		assertNotNull(friendsSubmitted.get(5, TimeUnit.SECONDS));
		server.F_Submit("sf-player", "Ann & Bo", "100", "12");
		assertNotNull(submitted.get(5, TimeUnit.SECONDS));

		server.F_GetRanking("sf-player");
		Document doc = ranking.get(5, TimeUnit.SECONDS);
		assertEquals("Ann & Bo", text(doc, "fullname", 0));
		assertEquals("100", text(doc, "maxscore", 0));
		assertEquals("12", text(doc, "maxlevel", 0));
		// Under AM, the third child of the first child is expected to hold the two friend ids sent
		// above.
		assertEquals(2, doc.getElementsByTagName("AM").item(0).getFirstChild().getChildNodes().item(2).getChildNodes().getLength());
	}

	@Test
	public void anEmptyFacebookIdSendsNothing() throws Exception {
		// An id made of spaces counts as empty: SubmitFinish is expected to run at once, on this
		// thread, with null.
		server.F_Submit("  ", "Nobody", "1", "1");
		assertTrue(submitted.isDone());
		assertNull(submitted.get());
		assertSame(Thread.currentThread(), submitThread);
	}
}
