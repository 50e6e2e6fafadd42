// Stand-in for the annotation library annotation.callback (Callback): marks a method that is
// called back by another component. A marker only; no processor reads it.
package annotation.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Callback {
}
