/*
 * Replacement server endpoints for the sys maintenance and owner role screens (survey A5).
 */
package stubserver;

final class SysRoles {

	static void register(ReplacementServer s) {
	}
}
