/*
 * Replacement server endpoints for the v1 notifications, owner repair and hidden dangers (survey A4).
 */
package stubserver;

final class V1Repair {

	static void register(ReplacementServer s) {
	}
}
