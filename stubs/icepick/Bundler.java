// Stand-in for Icepick's Bundler type (icepick.Bundler), written from this project's callers: the
// *$$Icepick classes only name it in their (always empty) BUNDLERS maps.
package icepick;

/**
 * Custom saver for one field type. No field of this project uses one, so it has no members.
 */
public interface Bundler<T> {
}
