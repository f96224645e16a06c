/*
 * Replacement server endpoints for the v1 core: messages, the settings menu, offline upload, feedback, functions (survey A1).
 */
package stubserver;

final class V1Core {

	static void register(ReplacementServer s) {
	}
}
