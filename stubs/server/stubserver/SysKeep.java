/*
 * Replacement server endpoints for the sys offline keep/repair (fcm), NFC binding and tag look-up (lookkeep) (survey A6).
 */
package stubserver;

final class SysKeep {

	static void register(ReplacementServer s) {
	}
}
