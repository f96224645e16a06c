/*
 * Replacement server endpoints for the v1 inspection, patrol and tag look-up (survey A2).
 */
package stubserver;

final class V1Inspection {

	static void register(ReplacementServer s) {
	}
}
