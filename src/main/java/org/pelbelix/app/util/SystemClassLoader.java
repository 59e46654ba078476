/*
 * Empty deprecated class with no fields, constructors or methods.
 */
package org.pelbelix.app.util;

@Deprecated
public class SystemClassLoader {

}
