// Stand-in for Icepick's State annotation (icepick.State), written from this project's callers:
// the fields marked with it are saved and restored by the hand-kept *$$Icepick classes.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value survives recreation through the class's {@code $$Icepick} injector.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
