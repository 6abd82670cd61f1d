/*
 * Small working replacement for the PreferenceInjector library's annotation (not served by the
 * registries here): marks a field that takes the value stored under the given key.
 */
package me.denley.preferenceinjector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectPreference {
    String value();
}
