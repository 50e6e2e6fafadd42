// Stand-in for the annotation library lib.annotation (DbOperation): marks a method that works on
// the database. A marker only; no processor reads it.
package lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface DbOperation {
}
