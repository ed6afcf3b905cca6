/*
 * Maps one string to another through a single method.
 */
package app.services;

public interface StringTransformer {

  String transform(String s);
}
