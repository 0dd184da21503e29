/*
 * Declares an empty package-private class whose instances offer only inherited Object behavior.
 */
package app.render;

class EmptyMarker {

}
