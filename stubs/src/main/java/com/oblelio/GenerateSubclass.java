// Stand-in for the code-generation annotation com.oblelio.GenerateSubclass: names the subclass
// (package and class) that a processor would write for the annotated class. Here no processor
// runs; the subclass is written by hand.
package com.oblelio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GenerateSubclass {
    String packageName();

    String subclassName();
}
