/*
 * Drives the plug-in through StandinServer with scripted console lines and compares the whole
 * printed transcript with an exact expected text. Each test gets a fresh server from run, so no
 * players, pets or pending requests carry over between tests. After each click or hit the server
 * prints a report line giving the pet's owner, its health and whether the event was cancelled.
 */
package co.nz.telravo;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

import standin.StandinServer;

/** Each job through the stand-in server, which loads the plug-in from plugin.yml as its console does. */
public class PetSecureTest {

	/** Feeds the console's lines to a new server and gives back all that it printed. */
	private static String run(String... input) throws Exception {
		// The stream writes UTF-8 and the return line decodes UTF-8, so message text survives
		// intact; the input lines are joined with \n for BufferedReader to split again.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new StandinServer(new PrintStream(out, true, "UTF-8")).serve(new BufferedReader(new StringReader(String.join("\n", input))));
		return out.toString("UTF-8");
	}

	/**
	 * The server prints with println, which ends every line, including the last, with the platform
	 * separator, so the expected text must do the same to compare equal on any system.
	 */
	private static String lines(String... output) {
		return String.join(System.lineSeparator(), output) + System.lineSeparator();
	}

	/**
	 * Op is an operator, so it can give away a pet it does not own, though its click is still
	 * cancelled with the ownership warning. Ann's request fails on Ben's fido and leaves its owner
	 * as it was. Her click after quitting and rejoining is expected to change nothing. Ann and Ben
	 * can each hold a pending request at the same time.
	 */
	@Test
	public void changeOwner() throws Exception {
		assertEquals(lines(
				"[Op] To change the owner of the pet to Cy, right click on the pet now.",
				"[Op] You do not own that pet. You cannot harm or command this pet",
				"[Op] Successfully changed the owner to Cy",
				"rex: owner Cy, health 20, cancelled",
				"rex: owner Cy, health 20, not cancelled",
				"[Cy] To change the owner of the pet to Ann, right click on the pet now.",
				"[Cy] Successfully changed the owner to: Ann",
				"rex: owner Ann, health 20, not cancelled",
				"[Ann] To change the owner of the pet to Cy, right click on the pet now.",
				"[Ann] You do not own that pet. You cannot harm or command this pet",
				"[Ann] Error: You can only change the owner of pets tamed by you.",
				"fido: owner Ben, health 20, cancelled",
				"[Ann] Too many arguments. use /ps [co] <ownerName>",
				"[Ann] Too few arguments. use /ps [co] <ownerName>",
				"rex: owner Ann, health 20, not cancelled",
				"[Ann] To change the owner of the pet to Ben, right click on the pet now.",
				"[Ben] To change the owner of the pet to Ann, right click on the pet now.",
				"[Ann] Successfully changed the owner to: Ben",
				"rex: owner Ben, health 20, not cancelled",
				"[Ben] Successfully changed the owner to: Ann",
				"fido: owner Ann, health 20, not cancelled"),
				run("join Op op", "join Ann", "wolf rex Ann", "wolf fido Ben",
						"Op /ps co Cy", "Op click rex", "join Cy", "Cy click rex",
						"Cy /petsecure changeowner Ann", "Cy click rex",
						"Ann /ps co Cy", "Ann click fido", "Ann /ps co Cy Ben", "Ann /ps co",
						"Ann quit", "join Ann", "Ann click rex",
						"join Ben", "Ann /ps co Ben", "Ben /ps co Ann", "Ann click rex", "Ben click fido"));
	}

	/**
	 * Both d and damage are accepted. While the setting is off, Ann's hits on her own wolf and on
	 * an untamed one are both cancelled; only after she turns it on does rex lose a point.
	 */
	@Test
	public void damageToggle() throws Exception {
		assertEquals(lines(
				"[Ann] You can no longer harm your pet.",
				"[Ann] You already can't harm your pet.",
				"rex: owner Ann, health 20, cancelled",
				"stray: untamed, health 20, cancelled",
				"[Ann] You can now harm your pet.",
				"[Ann] You can already harm your pet.",
				"rex: owner Ann, health 19, not cancelled"),
				run("join Ann", "wolf rex Ann", "wolf stray",
						"Ann /ps d off", "Ann /ps damage off", "Ann hit rex", "Ann hit stray",
						"Ann /ps damage on", "Ann /ps d on", "Ann hit rex"));
	}

	/**
	 * Ben gets the warning without a full stop on a click and with one on a hit; only the untamed
	 * cat takes damage, going from 10 to 9.
	 */
	@Test
	public void protection() throws Exception {
		assertEquals(lines(
				"[Ben] You do not own that pet. You cannot harm or command this pet",
				"tom: owner Ann, health 10, cancelled",
				"[Ben] You do not own that pet. You cannot harm or command this pet.",
				"tom: owner Ann, health 10, cancelled",
				"stray: untamed, health 9, not cancelled"),
				run("join Ann", "join Ben", "cat tom Ann", "cat stray",
						"Ben click tom", "Ben hit tom", "Ben hit stray"));
	}

	/**
	 * When Ben holds type 352, he is told a dog's owner and health, and with types 349 and 350 a
	 * cat's; each of these hits is cancelled. Ann's empty-handed hit on rex is not cancelled.
	 */
	@Test
	public void inspect() throws Exception {
		assertEquals(lines(
				"[Ben] That dog belongs to: Ann. Health: 20/20.",
				"rex: owner Ann, health 20, cancelled",
				"[Ben] That cat belongs to: Ann. Health: 10/10.",
				"tom: owner Ann, health 10, cancelled",
				"[Ben] That cat belongs to: Ann. Health: 10/10.",
				"tom: owner Ann, health 10, cancelled",
				"rex: owner Ann, health 19, not cancelled"),
				run("join Ann", "join Ben", "wolf rex Ann", "cat tom Ann",
						"Ben hold 352", "Ben hit rex", "Ben hold 349", "Ben hit tom", "Ben hold 350", "Ben hit tom",
						"Ann hit rex"));
	}

	/**
	 * The bare /ps and /ps help together are expected to print just these six lines.
	 */
	@Test
	public void helpScreen() throws Exception {
		assertEquals(lines(
				"[Ann] -----------------------------------------------------",
				"[Ann] Welcome to PetSecure, a protection mod by DevOne, DevTwo",
				"[Ann] -----------------------------------------------------",
				"[Ann] Command Help:",
				"[Ann] /ps [co] <newowner> - Changes the owner of a pet.",
				"[Ann] /ps [d] <on or off> - Toggles harming of your pet by you."),
				run("join Ann", "Ann /ps", "Ann /ps help"));
	}

	/**
	 * A line that starts with '/' comes from the console, which the command rejects.
	 */
	@Test
	public void consoleRefused() throws Exception {
		assertEquals(lines("[console] Error: Only in-game players can use that command."), run("/ps help"));
	}
}
